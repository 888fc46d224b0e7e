/*
 * Handles the server's answer to a posted reply and hides the progress overlay in every case. Only
 * Boolean.TRUE counts as success. Any other result, null included, shows the failure toast and
 * leaves the typed text in place.
 */
package com.renbedex.wifiunion.comment.ui;

import android.view.View;

import com.renbedex.base.util.ToastUtil;
import com.renbedex.wifiunion.async.listener.ResponseListener;
import com.renbedex.wifiunion.comment.model.CommentData;

/**
 * Answer to a posted reply: on success it joins the list and the editor closes.
 */
final class ReplySubmitCallback implements ResponseListener {
    final ReplyMainView view;
    /**
     * The reply that was posted. On success it is put at the top of the list as it is, without
     * reloading.
     */
    final CommentData data;

    ReplySubmitCallback(ReplyMainView view, CommentData data) {
        this.view = view;
        this.data = data;
    }

    @Override
    public final void onResponse(Object result) {
        view.progress.setVisibility(View.GONE);
        if (Boolean.TRUE.equals(result)) {
            view.adapter.addFirst(data);
            view.commentEdit.setText("");
            view.enableEditStatus(View.GONE);
            // Once a reply exists, the empty-list footer text would be wrong, so it is cleared.
            if (ReplyMainView.SOFA.equals(view.bottomTextView.getText().toString()))
                view.showFootText("");
            ToastUtil.show("回复成功");
        } else {
            ToastUtil.show("回复失败，请稍后重试");
        }
    }
}
