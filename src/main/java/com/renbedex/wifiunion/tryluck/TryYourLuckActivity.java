/*
 * Runs each draw as a small cycle. tryLuck clears the cards, shows the waiting view and sets
 * loading. LuckDataLoader answers through onResponse, which moves to the UI thread and hands the
 * result to showResult. showResult builds cards or a message and re-enables the again button. The
 * loading flag and the disabled button together keep only one draw running at a time.
 */
package com.renbedex.wifiunion.tryluck;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbedex.base.BaseSwipeBackActivity;
import com.renbedex.base.ui.DialogPwdin;
import com.renbedex.base.ui.TopBar;
import com.renbedex.wifiunion.R;
import com.renbedex.wifiunion.action.model.WechatAccountInfo;
import com.renbedex.wifiunion.async.listener.ResponseListener;
import com.renbedex.wifiunion.settings.activity.LoginActivity;
import com.renbedex.wifiunion.tryluck.app.DianLeAppInfo;
import com.renbedex.wifiunion.tryluck.app.DianLeAppView;
import com.renbedex.wifiunion.tryluck.game.EgretGameView;
import com.renbedex.wifiunion.tryluck.game.GameModel;
import com.renbedex.wifiunion.tryluck.joke.BaisiView;
import com.renbedex.wifiunion.tryluck.joke.JokeItem;
import com.renbedex.wifiunion.tryluck.loader.LuckDataLoader;
import com.renbedex.wifiunion.tryluck.toutiao.NewsItem;
import com.renbedex.wifiunion.tryluck.toutiao.ToutiaoNewsView;
import com.renbedex.wifiunion.tryluck.ui.ScanPhotoLayout;
import com.renbedex.wifiunion.tryluck.ui.TryYourLuckWaitingView;
import com.renbedex.wifiunion.tryluck.wechat.WeChatRecommendView;

import java.util.ArrayList;
import java.util.List;

/**
 * 试试手气: the bouncing ball plays while LuckDataLoader draws something at random, then the
 * result is shown as cards (news, games, jokes, apps, public accounts), as won beans, as a login
 * prompt, or as "nothing found". "再试一次" draws again.
 */
public class TryYourLuckActivity extends BaseSwipeBackActivity implements View.OnClickListener, ResponseListener {
	private TopBar topBar;
	private TryYourLuckWaitingView waitingView;
	private ScanPhotoLayout cardLayout;
	private TextView messageText;
	private Button againButton;
	/**
	 * True from the start of a draw until its result is shown; tryLuck returns early while it is
	 * set.
	 */
	private boolean loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_try_your_luck);
		topBar = (TopBar) findViewById(R.id.try_luck_top);
		topBar.titleText.setText("试试手气");
		topBar.leftButton.setImageResource(R.drawable.back);
		topBar.leftButton.setOnClickListener(this);
		cardLayout = (ScanPhotoLayout) findViewById(R.id.try_luck_cards);
		messageText = (TextView) findViewById(R.id.try_luck_message);
		againButton = (Button) findViewById(R.id.try_luck_again);
		againButton.setOnClickListener(this);
		// Added over the content in code, filling the whole frame.
		waitingView = new TryYourLuckWaitingView(this);
		((FrameLayout) findViewById(R.id.try_luck_content)).addView(waitingView,
				new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		// The first draw starts as soon as the screen opens.
		tryLuck();
	}

	/** Starts a new draw unless one is running. */
	private void tryLuck() {
		if (loading)
			return;
		loading = true;
		// Cards from the last draw are removed before the new draw starts.
		cardLayout.removeAllViews();
		messageText.setVisibility(View.GONE);
		againButton.setEnabled(false);
		waitingView.setVisibility(View.VISIBLE);
		// Resumed here for each draw; showResult only hides it.
		waitingView.setPause(false);
		LuckDataLoader.loadRandomLuck(this);
	}

	@Override
	public void onClick(View v) {
		if (v == againButton) {
			tryLuck();
		} else if (v == topBar.leftButton) {
			finish();
		}
	}

	/**
	 * The draw's result: a list of one kind of item, an Integer (beans won), "toLogin", or null.
	 * It may arrive on a worker thread ("toLogin"), so it is handled on the UI thread.
	 */
	@Override
	public void onResponse(final Object result) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A result that arrives once the activity is finishing is dropped, and loading
				// then stays set.
				if (!isFinishing())
					showResult(result);
			}
		});
	}

	@SuppressWarnings("unchecked")
	private void showResult(Object result) {
		// Reset first so that every outcome, including nothing found, allows another draw.
		loading = false;
		againButton.setEnabled(true);
		waitingView.setVisibility(View.GONE);
		// The card type is chosen by the first element and every element is cast to it, so the
		// list must hold one kind only. App lists shorter than three fall through to the
		// nothing-found message.
		if (result instanceof List && !((List) result).isEmpty()) {
			List list = (List) result;
			Object first = list.get(0);
			if (first instanceof NewsItem) {
				for (Object item : list)
					cardLayout.addView(new ToutiaoNewsView(this, (NewsItem) item));
			} else if (first instanceof GameModel) {
				for (Object item : list)
					cardLayout.addView(new EgretGameView(this, (GameModel) item));
			} else if (first instanceof JokeItem) {
				for (Object item : list)
					cardLayout.addView(new BaisiView(this, (JokeItem) item));
			} else if (first instanceof DianLeAppInfo && list.size() >= 3) {
				// DianLeAppView draws three different apps from the list.
				cardLayout.addView(new DianLeAppView(this, (ArrayList<DianLeAppInfo>) list));
			} else if (first instanceof WechatAccountInfo) {
				// A copy: WeChatRecommendView removes the accounts it shows from its list.
				cardLayout.addView(new WeChatRecommendView(this, new ArrayList(list)));
			} else {
				showMessage("手气不佳，什么也没找到，再试一次吧！");
			}
		} else if (result instanceof Integer) {
			// An Integer is the beans won: 5 shows "恭喜您获得5盟豆！".
			showMessage("恭喜您获得" + result + "盟豆！");
		} else if ("toLogin".equals(result)) {
			// The message stays under the dialog, so it is still visible after cancel.
			showMessage("登录后试试手气可赢取盟豆");
			showLoginDialog();
		} else {
			showMessage("手气不佳，什么也没找到，再试一次吧！");
		}
	}

	private void showMessage(String text) {
		messageText.setText(text);
		messageText.setVisibility(View.VISIBLE);
	}

	/**
	 * The dialog is shown first, then filled: the title, the two buttons, and a text view that
	 * replaces whatever the centre held.
	 */
	private void showLoginDialog() {
		final DialogPwdin dialog = new DialogPwdin(this);
		if (!dialog.isShowing()) {
			dialog.show();
		}
		dialog.setDialogTitle(getResources().getString(R.string.app_tip), null);
		TextView tv = new TextView(this);
		tv.setText("登录后试试手气可赢取盟豆，是否登录？");
		tv.setTextSize(16);
		dialog.leftButton.setText("确认");
		dialog.leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses request code 2, the same code the user centre uses for its login.
				startActivityForResult(new Intent(TryYourLuckActivity.this, LoginActivity.class), 2);
				dialog.dismiss();
			}
		});
		dialog.rightButton.setText("取消");
		dialog.rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// Cleared so that only the question text sits in the centre.
		dialog.getCenterView().removeAllViews();
		dialog.addCenterView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}

}
