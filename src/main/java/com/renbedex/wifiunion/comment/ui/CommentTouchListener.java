/*
 * Touch listener for the comment list: when commentEdit exists and the star-score view is visible,
 * any touch closes editing, and returning false still leaves the touch to the list.
 */
package com.renbedex.wifiunion.comment.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * 评论列表的触屏事件跟踪者
 */
final class CommentTouchListener  implements View.OnTouchListener  {

    CommentTouchListener(CommentMainView containerView) {
        this.mainView = containerView;
    }

    final CommentMainView mainView;

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if((mainView.commentEdit != null) && (mainView.commentStarScore.getVisibility() == View.VISIBLE)) {
            // 点击空白处，关闭键盘
            mainView.enableEditStatus(View.GONE);
        }
        return false;
    }
}
