/*
 * Handles the Boolean that CommentApi.postComment answers with. The progress view is hidden
 * whichever way the post went.
 */
package com.renbedex.wifiunion.comment.ui;

import android.view.View;

import com.renbedex.base.util.ToastUtil;
import com.renbedex.wifiunion.async.listener.ResponseListener;
import com.renbedex.wifiunion.comment.model.CommentData;
import com.renbedex.wifiunion.comment.net.CommentApi;

/**
 * Answer to a posted comment: on success it goes to the top of the list and the editor closes.
 */
final class CommentSubmitCallback implements ResponseListener {
    final CommentMainView view;
    final CommentData data;

    CommentSubmitCallback(CommentMainView view, CommentData data) {
        this.view = view;
        this.data = data;
    }

    @Override
    public final void onResponse(Object result) {
        view.progress.setVisibility(View.GONE);
        if (Boolean.TRUE.equals(result)) {
            // data already carries the id that CommentApi.send took from the server, if the server
            // returned one.
            view.adapter.addFirst(data);
            view.commentEdit.setText("");
            view.enableEditStatus(View.GONE);
            // The empty-list footer is replaced once the first comment exists.
            if (CommentMainView.SOFA.equals(view.bottomTextView.getText().toString()))
                view.showFootText(CommentMainView.ALL);
            ToastUtil.show("评论成功");
            // A null listener means the new count only refreshes CommentCountCache.
            if (view.wifiModel != null)
                CommentApi.requestCount(view.wifiModel.routeMac, null);
        } else {
            ToastUtil.show("评论失败，请稍后重试");
        }
    }
}
