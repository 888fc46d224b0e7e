/*
 * A RelativeLayout that inflates the sharedialog layout and exposes a cancel Button and seven
 * BottomButton share targets as public fields. It gives every share button its own drawable and
 * the opaque dark gray text color 0xFF555555, but sets no click listeners, so the code showing the
 * dialog must attach them. The layout must declare each id with the matching view class: a wrong
 * class fails the cast, and a missing id leaves null, so the setImage call that follows throws.
 */
package com.renbedex.base.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.renbedex.wifiunion.R;

public class ShareDialogLayout extends RelativeLayout {

    public Button cancelButton;
    public BottomButton qqButton;
    public BottomButton kongjianButton;
    public BottomButton weixinFriendButton;
    public BottomButton weixinZoneButton;
    public BottomButton weiboButton;
    public BottomButton duanxinButton;
    public BottomButton mailButton;

    public ShareDialogLayout(Context context, AttributeSet attrs) {
	super(context, attrs);
	init(context);
    }

    public ShareDialogLayout(Context context) {
	super(context);
	init(context);
    }

    private void init(Context context) {

	LayoutInflater inflater = LayoutInflater.from(context);
	View rootView = inflater.inflate(R.layout.sharedialog, this, true);

	cancelButton = (Button) findViewById(R.id.sharedialog_cancelbutton);
	weixinZoneButton = (BottomButton) findViewById(R.id.sharedialog_weixinzone);
	// Both arguments get the same drawable, and the color call below gets the same color twice, so
	// these buttons look the same in whichever two states BottomButton tells apart.
	weixinZoneButton.setImage(R.drawable.weixinzone, R.drawable.weixinzone);
	weixinZoneButton.setTextColor(0xFF555555, 0xFF555555);

	weixinFriendButton = (BottomButton) findViewById(R.id.sharedialog_weixinfriend);
	weixinFriendButton.setImage(R.drawable.weixinfriend, R.drawable.weixinfriend);
	weixinFriendButton.setTextColor(0xFF555555, 0xFF555555);

	weiboButton = (BottomButton) findViewById(R.id.sharedialog_weibo);
	weiboButton.setImage(R.drawable.share_weibo, R.drawable.share_weibo);
	weiboButton.setTextColor(0xFF555555, 0xFF555555);

	// rootView is this layout itself, because inflate attached to this, so these lookups find the
	// same views as the direct findViewById calls above.
	qqButton = (BottomButton) rootView.findViewById(R.id.sharedialog_qq);
	qqButton.setImage(R.drawable.qq, R.drawable.qq);
	qqButton.setTextColor(0xFF555555, 0xFF555555);

	kongjianButton = (BottomButton) rootView.findViewById(R.id.sharedialog_qqkongjian);
	kongjianButton.setImage(R.drawable.kongjian, R.drawable.kongjian);
	kongjianButton.setTextColor(0xFF555555, 0xFF555555);

	duanxinButton = (BottomButton) rootView.findViewById(R.id.sharedialog_duanxin);
	duanxinButton.setImage(R.drawable.share_duanxin, R.drawable.share_duanxin);
	duanxinButton.setTextColor(0xFF555555, 0xFF555555);

	mailButton = (BottomButton) rootView.findViewById(R.id.sharedialog_mail);
	mailButton.setImage(R.drawable.share_mail, R.drawable.share_mail);
	mailButton.setTextColor(0xFF555555, 0xFF555555);

    }
}
