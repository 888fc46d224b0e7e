/*
 * Decides what a footer tap means from the footer text, which CommentMainView uses to show its
 * state. Before any retry it swaps the footer's contents for the loading_circle layout.
 */
package com.renbedex.wifiunion.comment.ui;

import android.view.LayoutInflater;
import android.view.View;

import com.renbedex.wifiunion.R;
import com.renbedex.wifiunion.comment.net.CommentApi;

/**
 * Footer tap: after a failure it loads again; under "no comments yet" it opens the editor.
 */
final class BottomClickListener implements View.OnClickListener {
    final CommentMainView view;

    BottomClickListener(CommentMainView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        String text = view.bottomTextView.getText().toString();
        if (CommentMainView.ERROR.equals(text)) {
            view.footerView.removeAllViews();
            LayoutInflater.from(view.getContext()).inflate(R.layout.loading_circle, view.footerView);
            // An empty list means no page has loaded yet, so loading starts over from page 1;
            // otherwise only the next page is asked for again.
            if (view.adapter.getCount() == 0) {
                CommentApi.loadFirstPage(view.wifiModel.routeMac, new FirstPageCallback(view));
            } else {
                // The flag is cleared before requestNextPage, so the retry starts with no request
                // marked as running.
                view.isRequestingNextPage = false;
                view.requestNextPage();
            }
        } else if (CommentMainView.SOFA.equals(text)) {
            view.enableEditStatus(View.VISIBLE);
        }
    }
}
