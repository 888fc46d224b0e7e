/*
 * Handles the answer to the first comment page request. A null result means the request failed, so
 * the footer shows the error text and paging stays stopped. Otherwise the page replaces the
 * adapter's rows and the star bar animates to the page's average level. The row count then decides
 * the footer: an empty page, a short page, or a full page that re-opens paging.
 */
package com.renbedex.wifiunion.comment.ui;

import com.renbedex.wifiunion.async.listener.ResponseListener;
import com.renbedex.wifiunion.comment.net.CommentApi;

/**
 * First page of comments: fills the list and the hotspot's average stars; an empty page invites
 * the first comment, a failure offers a retry in the footer.
 */
final class FirstPageCallback implements ResponseListener {
    final CommentMainView view;

    FirstPageCallback(CommentMainView view) {
        this.view = view;
    }

    @Override
    public final void onResponse(Object result) {
        if (result == null) {
            view.showFootText(CommentMainView.ERROR);
            return;
        }
        CommentApi.Page page = (CommentApi.Page) result;
        // Cleared first so this page replaces any rows already shown instead of being added to
        // them.
        view.adapter.clear();
        view.adapter.addAll(page.list);
        view.starLevelView.setLevelWithAnimation(page.level);
        if (page.list.isEmpty()) {
            view.showFootText(CommentMainView.SOFA);
        } else if (page.list.size() < CommentApi.PAGE_SIZE) {
            view.showFootText(CommentMainView.ALL);
        } else {
            // Page 1 is now loaded, so the next request asks for page 2. Clearing
            // isRequestingNextPage lets that request go out.
            view.pageNo = 2;
            view.isRequestingNextPage = false;
        }
    }
}
