/*
 * Background job that downloads one network emoji into the local cache, then posts the given
 * callback to the UI thread to refresh the view.
 */
package com.renbedex.wifiunion.comment.helper;

import com.renbedex.RenbedexApplication;

final class EmojiDownloadTask implements Runnable {
    final String emojiName;
    final Runnable onLoaded;

    EmojiDownloadTask(String emojiName, Runnable onLoaded) {
        this.emojiName = emojiName;
        this.onLoaded = onLoaded;
    }

    @Override
    public final void run() {
        EmojiLoader.downloadEmoji(emojiName);
        // update ui
        RenbedexApplication.runOnUiThread(onLoaded);
    }
}
