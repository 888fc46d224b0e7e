/*
 * Runnable that lays the cached network emoji image over a fixed range of a shared SpannableString
 * and re-sets the text on the TextView. It touches the view, so it must run on the UI thread.
 */
package com.renbedex.wifiunion.comment.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.widget.TextView;

final class EmojiSpanUpdater implements Runnable {
    final String emojiName;
    final SpannableString spanText;
    final TextView targetView;
    final int spanStart, spanEnd;

    EmojiSpanUpdater(String emojiName, SpannableString spanText, int spanStart, int spanEnd, TextView targetView) {
        this.emojiName = emojiName;
        this.spanText = spanText;
        this.spanStart = spanStart;
        this.spanEnd = spanEnd;
        this.targetView = targetView;
    }

    @Override
    public final void run() {
        // set image to span
        Bitmap b = BitmapFactory.decodeFile(EmojiLoader.getEmojiPath(emojiName));
        // If the file is missing or can't be decoded, decodeFile returns null and only the text is
        // re-set, keeping the placeholder span.
        if (b != null) {
            ImageSpan localImageSpan = new ImageSpan(b);
            spanText.setSpan(localImageSpan, spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        targetView.setText(spanText);
    }
}
