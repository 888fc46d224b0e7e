/*
 * Acts on a tap on the reply list's footer only when it shows the error text. It swaps the footer
 * back to the loading spinner and requests the page again.
 */
package com.renbedex.wifiunion.comment.ui;

import android.view.LayoutInflater;
import android.view.View;

import com.renbedex.wifiunion.R;

/**
 * Footer tap on the reply list: after a failure it loads the page again.
 */
final class FootTextClickListener implements View.OnClickListener {
    final ReplyMainView view;

    FootTextClickListener(ReplyMainView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        // Any other footer text, such as the end-of-list text, makes the tap do nothing.
        if (ReplyMainView.ERROR.equals(view.bottomTextView.getText().toString())) {
            view.footerView.removeAllViews();
            LayoutInflater.from(view.getContext()).inflate(R.layout.loading_circle, view.footerView);
            view.isRequestingNextPage = false;
            view.requestNextPage();
        }
    }
}
