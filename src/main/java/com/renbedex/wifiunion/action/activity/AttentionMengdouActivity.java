package com.renbedex.wifiunion.action.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renbedex.base.BaseSwipeBackActivity;
import com.renbedex.base.ui.TopBar;
import com.renbedex.base.util.ToastUtil;
import com.renbedex.wifiunion.R;

/**
 * Steps for following a public account and getting its beans: copy the account id, open WeChat,
 * search and follow the account. Extras as WeiChatDetailAcvtivity passes them.
 */
public class AttentionMengdouActivity extends BaseSwipeBackActivity implements View.OnClickListener {
	private TopBar topBar;
	private TextView tvStep1, tvStep2, tvStep3, tvStep4;
	private TextView tvRule, tvRule2;
	private Button btnSend, btnWx;
	private String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_attention_mengdou);
		initHolder();
		initData();
	}

	private void initHolder() {
		topBar = (TopBar) findViewById(R.id.activity_attention_top);
		tvStep1 = (TextView) findViewById(R.id.tvAttentionStep1);
		tvStep2 = (TextView) findViewById(R.id.tvAttentionStep2);
		tvStep3 = (TextView) findViewById(R.id.tvAttentionStep3);
		tvStep4 = (TextView) findViewById(R.id.tvAttentionStep4);
		tvRule = (TextView) findViewById(R.id.tvAttentionRule);
		tvRule2 = (TextView) findViewById(R.id.tvAttentionRule2);
		btnSend = (Button) findViewById(R.id.btnAttentionSend);
		btnWx = (Button) findViewById(R.id.btnAttentionWx);
	}

	private void initData() {
		Intent intent = getIntent();
		id = intent.getStringExtra("id");
		String name = intent.getStringExtra("name");
		topBar.titleText.setText("关注送盟豆");
		topBar.leftButton.setImageResource(R.drawable.back);
		topBar.leftButton.setOnClickListener(new AttentionBackClickListener(this));

		tvStep1.setText("1. 复制公众号：" + id + "（" + name + "）");
		tvStep2.setText("2. 打开微信，在“添加朋友”中搜索公众号");
		tvStep3.setText("3. 关注该公众号");
		tvStep4.setText("4. 保持关注，盟豆按规则发放到您的账户");
		tvRule.setText("关注赠送" + intent.getStringExtra("score") + "盟豆，分" + intent.getStringExtra("followday")
				+ "日发放");
		tvRule2.setText(intent.getIntExtra("isForward", 0) == 1 ? "您已关注该公众号" : "取消关注后将不再发放剩余盟豆");

		btnSend.setOnClickListener(new CopyIdClickListener(this));
		btnWx.setOnClickListener(this);
	}

	final String getId() {
		return id;
	}

	/** 复制公众号到剪贴板 */
	final void copyId() {
		ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setPrimaryClip(ClipData.newPlainText("wechat", id));
	}

	@Override
	public void onClick(View v) {
		if (v == btnWx) {
			Intent wx = getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
			if (wx == null) {
				ToastUtil.show("未安装微信");
			} else {
				startActivity(wx);
			}
		}
	}
}
