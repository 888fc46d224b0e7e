/*
 * Renders comment text in which '#'-delimited tokens mark emoji. Tokens starting with ★ become
 * bundled image spans, and tokens starting with ● are treated as image URLs. A URL emoji first
 * shows a shared placeholder bitmap. If its cache file is missing, an EmojiDownloadTask fetches it
 * on the executor and then an EmojiSpanUpdater swaps in the real image on the UI thread; otherwise
 * the updater runs at once. Cache files are named by the URL's hash code, so getEmojiPath,
 * downloadEmoji and the existence check must keep that naming in step.
 */
package com.renbedex.wifiunion.comment.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.renbedex.RenbedexApplication;
import com.renbedex.wifiunion.R;
import com.renbedex.wifiunion.comm.AppConfig;
import com.renbedex.wifiunion.comment.ui.EmojiEditText;
import com.renbedex.wifiunion.executor.ExecutorHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class EmojiLoader {
    static final String	emojiDir	= AppConfig.dataDir + "/emoji/";
    /**
     * Placeholder shared by every pending network emoji. It is decoded lazily and decoded again if
     * it has been recycled.
     */
    private static Bitmap loadingBitmap;

    /* 网络emoji在本地的缓存路径 */
    static String getEmojiPath(String emojiName) {
        // Uses the hashCode of the URL string, so two URLs with equal hash codes share one file.
        return emojiDir + emojiName.hashCode();
    }

    public static void showEmojiText(TextView tv, CharSequence cs) {
        SpannableString spanString = new SpannableString(cs);
        // index points at the '#' before contents[i] (0 for the first piece), and spanEnd reaches
        // past the piece and its closing '#'. For "a#★x#b" the pieces are a, ★x and b. The emoji
        // piece gets index 1 and spanEnd 1+2+2=5, covering "#★x#". The last piece's end, 4+1+2=7,
        // is clamped to the length 6.
        String[] contents = cs.toString().split("#");
        int index = 0;
        for (int i = 0; i < contents.length; i++) {
            int spanEnd = Math.min(index + contents[i].length() + (i == 0 ? 1 : 2),
                    spanString.length());
            if (contents[i].startsWith("★")) {// emoji
                String emojiName = contents[i].substring(1,
                        contents[i].length());
                emojiName = "emoji_" + emojiName;
                if (EmojiEditText.EmojiImageSpan.isValidEmoji(tv.getContext(), emojiName)) {
                    ImageSpan imageSpan = EmojiEditText.EmojiImageSpan.getImageSpanByName(
                            tv.getContext(), emojiName);
                    if (imageSpan != null) {
                        spanString.setSpan(imageSpan, index, spanEnd,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            } else if (contents[i].startsWith("●")) {// 网络emoji
                String emojiName = contents[i].substring(1,
                        contents[i].length());
                if (loadingBitmap == null || loadingBitmap.isRecycled()) {
                    loadingBitmap = BitmapFactory.decodeResource(RenbedexApplication
                            .applicationContext.getResources(), R.drawable.emoji_loading);
                }
                ImageSpan pleaseWaitImageSpan = new ImageSpan(loadingBitmap);
                spanString.setSpan(pleaseWaitImageSpan, index, spanEnd,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // 加载emoji
				File emojiFile = new File(emojiDir + emojiName.hashCode());
				int startIndex = index, endIndex = spanEnd;
                EmojiSpanUpdater emojiSpanUpdater = new EmojiSpanUpdater(emojiName, spanString, startIndex, endIndex, tv);
				if (!emojiFile.exists()) {// 未下载，下载后更新UI
                    ExecutorHelper.executeTask(new EmojiDownloadTask(emojiName, emojiSpanUpdater));
                } else {// 已下载，直接更新UI
                    // In the cached case the updater already calls setText; the setText below then
                    // sets the same spannable again.
                    emojiSpanUpdater.run();
                }

            }

            if (i != 0) {
                index++;
            }
            index += contents[i].length();
        }
        tv.setText(spanString);
    }

    /**
     * Returns the cache path on success, or null on any exception after deleting the partly
     * written file. The directory is created first so the FileOutputStream can open.
     */
    static String downloadEmoji(String emojiName) {
        try {
            File destinationFile = new File(emojiDir);
            if (!destinationFile.exists()) {
                destinationFile.mkdirs();
            }

            destinationFile = new File(emojiDir + emojiName.hashCode());
            // emojiName is the full URL here, not a bare name.
            URL url = new URL(emojiName);

            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.setRequestMethod("GET");
            con.setConnectTimeout(20 * 1000);

            InputStream is = null;
            int rc = con.getResponseCode();
            if (rc == HttpURLConnection.HTTP_OK) {
                is = con.getInputStream();
            }
            byte[] buffer = new byte[4096];
            int n = 0;

            FileOutputStream fos = new FileOutputStream(destinationFile);

            while ((n = is.read(buffer)) != -1) {
                fos.write(buffer, 0, n);
            }
            fos.close();
            emojiName = emojiDir + emojiName.hashCode();
            return emojiName;
        } catch (Exception e) {
            e.printStackTrace();
            new File(emojiDir + emojiName.hashCode()).delete();
            return null;
        }
    }
}
