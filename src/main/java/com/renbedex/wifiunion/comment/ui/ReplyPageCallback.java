/*
 * Appends a page of replies. A null result shows the error footer without re-opening paging. A
 * full page moves pageNo on and lets the next request go out.
 */
package com.renbedex.wifiunion.comment.ui;

import com.renbedex.wifiunion.async.listener.ResponseListener;
import com.renbedex.wifiunion.comment.net.CommentApi;

/**
 * A page of replies; a short page ends the paging, a failure offers a retry.
 */
final class ReplyPageCallback implements ResponseListener {
    final ReplyMainView view;

    ReplyPageCallback(ReplyMainView view) {
        this.view = view;
    }

    @Override
    public final void onResponse(Object result) {
        if (result == null) {
            view.showFootText(ReplyMainView.ERROR);
            return;
        }
        CommentApi.Page page = (CommentApi.Page) result;
        view.adapter.addAll(page.list);
        if (page.list.size() < CommentApi.PAGE_SIZE) {
            // A short page ends the list. The footer text is cleared, unless no reply exists at
            // all, in which case the empty-list text is shown.
            view.showFootText(view.adapter.getCount() == 0 ? ReplyMainView.SOFA : "");
        } else {
            view.pageNo++;
            view.isRequestingNextPage = false;
        }
    }
}
