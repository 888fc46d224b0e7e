/*
 * Picks one of two views at creation from the Intent extra set by start, and routes the back key
 * to that view first. Exactly one of commentView and replyView is non-null after onCreate.
 */
package com.renbedex.wifiunion.comment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.renbedex.wifiunion.comment.model.CommentData;
import com.renbedex.wifiunion.comment.ui.CommentMainView;
import com.renbedex.wifiunion.comment.ui.ReplyMainView;

/**
 * Hosts the comments on the connected hotspot (CommentMainView), or, when started with a comment,
 * the replies to it (ReplyMainView).
 */
public class CommentMainActivity extends Activity {
	/**
	 * The extra carries a CommentData as a Serializable, so CommentData must stay Serializable.
	 */
	static final String EXTRA_COMMENT = "comment";
	private CommentMainView commentView;
	private ReplyMainView replyView;

	/**
	 * comment null opens the comment list of the connected hotspot.
	 */
	public static void start(Activity activity, CommentData comment) {
		Intent intent = new Intent(activity, CommentMainActivity.class);
		if (comment != null)
			intent.putExtra(EXTRA_COMMENT, comment);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getSerializableExtra gives null when start was called without a comment, which selects
		// the comment list.
		CommentData comment = (CommentData) getIntent().getSerializableExtra(EXTRA_COMMENT);
		if (comment == null) {
			commentView = new CommentMainView(this);
			setContentView(commentView);
		} else {
			replyView = new ReplyMainView(this, comment);
			setContentView(replyView);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A view that returns true from onKeyBack takes the back press; otherwise default back
		// handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (commentView != null && commentView.onKeyBack())
				return true;
			if (replyView != null && replyView.onKeyBack())
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
