/*
 * Builds one card for a joke item. The text shows up to ten lines, and for non-video items a tap
 * opens the full text in a scrollable dialog. Video items also get an inline player with a preview
 * image and a play/pause button. The helper listeners in this package keep a back-reference to the
 * view and read its package-private fields video, startOrPauseBtn, alpha and baisiModel, so those
 * fields are shared state. Starting playback hands a ButtonFadeTask to
 * RenbedexApplication.runOnUiThreadDelay, and the fade it starts ends in HideButtonListener hiding
 * the button.
 */
package com.renbedex.wifiunion.tryluck.joke;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.VideoView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.renbedex.RenbedexApplication;
import com.renbedex.base.util.ShareHelper;
import com.renbedex.wifiunion.R;
import com.renbedex.wifiunion.comm.AppConfig;

public class BaisiView extends RelativeLayout implements View.OnClickListener {

	private TextView title;
	private ImageView img;
	/**
	 * The item being shown. When it comes from JokeLoader, its type is the requested category, and
	 * that type decides both the layout here and which share method ShareClickListener calls.
	 */
	JokeItem baisiModel;

	public BaisiView(Context context,JokeItem baisiModel) {
		super(context);
		this.baisiModel=baisiModel;
		View.inflate(context, R.layout.try_luck_news_layout, this);
		img=(ImageView) findViewById(R.id.img);
		title=(TextView) findViewById(R.id.title);
		img.setVisibility(View.GONE);
		title.setMaxLines(10);
		// type 41 is a video item
		if(baisiModel.type==41){
			findViewById(R.id.videolayout).setVisibility(View.VISIBLE);
			video=(VideoView) findViewById(R.id.video);
			video.setVideoURI(Uri.parse(baisiModel.videoUri));
			video.setOnClickListener(this);
			video.setOnCompletionListener(new VideoCompletionListener(this));
			startOrPauseBtn=(Button) findViewById(R.id.video_btn);
			startOrPauseBtn.setOnClickListener(this);
			startOrPauseBtn.setBackgroundResource(R.drawable.play);
			preImg=(ImageView) findViewById(R.id.video_preview);
			preImg.setOnClickListener(this);
			findViewById(R.id.videolayout).setOnClickListener(this);
			// alpha already exists here because field initializers run before the constructor
			// body, even though the field is declared further down. The fade lasts 1000 ms.
			alpha.setDuration(1000);
			alpha.setAnimationListener(new HideButtonListener(this));
			// The preview uses the first non-empty URL, checked from image3 down to image0.
			// TextUtils.isEmpty covers both null and the empty string JokeLoader stores for
			// missing keys. If all four are empty, the preview stays blank.
			if(!TextUtils.isEmpty(baisiModel.image3)){
				ImageLoader.getInstance().displayImage(baisiModel.image3, preImg);
			}else if(!TextUtils.isEmpty(baisiModel.image2)){
				ImageLoader.getInstance().displayImage(baisiModel.image2, preImg);
			}else if(!TextUtils.isEmpty(baisiModel.image1)){
				ImageLoader.getInstance().displayImage(baisiModel.image1, preImg);
			}else if(!TextUtils.isEmpty(baisiModel.image0)){
				ImageLoader.getInstance().displayImage(baisiModel.image0, preImg);
			}
		}
		title.setText(baisiModel.text.trim());
		moreLayout=(RelativeLayout) findViewById(R.id.more_layout);
		moreLayout.setOnClickListener(new ShareClickListener(this));
		((TextView)findViewById(R.id.more_text)).setText("分享");
		findViewById(R.id.more_img).setBackgroundResource(R.drawable.share_luck);
		img.setOnClickListener(this);
		title.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// For a video item, every registered view (video, button, preview, layout, title, image)
		// toggles playback. The preview is hidden on the first click and never shown again.
		if(baisiModel.type==41){
			preImg.setVisibility(View.GONE);
			if(video.isPlaying()){
				video.pause();
				alpha.cancel();
				// This is set after cancel() so the button is visible even if a finished fade had
				// already set it GONE.
				startOrPauseBtn.setVisibility(View.VISIBLE);
				startOrPauseBtn.setBackgroundResource(R.drawable.play);
			}else{
				MobclickAgent.onEvent(getContext(), "TryYourLuck_baisi_playvideo");
				video.start();
				startOrPauseBtn.setBackgroundResource(R.drawable.stop);
				// ButtonFadeTask checks isPlaying() when it runs, so pausing before then leaves
				// the button in place.
				RenbedexApplication.runOnUiThreadDelay(new ButtonFadeTask(this), 1000);
			}
		}else{
			final AlertDialog dialog=new AlertDialog.Builder(getContext()).create();
			ScrollView layout=new ScrollView(getContext());
			layout.setBackgroundColor(Color.WHITE);
			LinearLayout linear=new LinearLayout(getContext());
			// Padding is scaled by AppConfig.screenDensity and rounded. A factor of 2.0 gives
			// 20*2+0.5 = 40.5, which becomes 40 px horizontal and 20 px vertical.
			linear.setPadding((int)(AppConfig.screenDensity*20+0.5f), (int)(AppConfig.screenDensity*10+0.5f), (int)(AppConfig.screenDensity*20+0.5f), (int)(AppConfig.screenDensity*10+0.5f));
			linear.setOrientation(LinearLayout.VERTICAL);
			layout.addView(linear);
			TextView content=new TextView(getContext());
			content.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
			content.setTextColor(0xff696969);
			content.setLineSpacing(1.0f, 1.1f);
			content.setText(baisiModel.text);
			linear.addView(content);
			// show() comes before setContentView because AlertDialog installs its own layout when
			// first shown, and that would replace content set earlier.
			dialog.show();
			dialog.getWindow().setContentView(layout);
		}
	}
	private RelativeLayout moreLayout;
	private ImageView preImg;
	AlphaAnimation alpha=new AlphaAnimation(1.0f, 0f);

	protected void shareText() {
		MobclickAgent.onEvent(getContext(), "TryYourLuck_baisi_shareduanzi");
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_TEXT, baisiModel.text.trim());
		intent.setType("text/plain");
		getContext().startActivity(Intent.createChooser(intent, getContext().getResources().getString(R.string.send_wifi)));

	}

	protected void shareVideo() {
		MobclickAgent.onEvent(getContext(), "TryYourLuck_baisi_sharevideo");
		int[] type = { 1, 2, 3, 4 };
		ShareHelper.share(this,baisiModel.weixinUrl, baisiModel.text.trim(), "使用WiFil联盟APP，免WiFi流量看更多有趣视频段子",baisiModel.image3);

	}
	/**
	 * These are assigned only in the video branch of the constructor and stay null otherwise. The
	 * helpers that use them are registered only in that branch too.
	 */
	VideoView video;
	Button startOrPauseBtn;

}
