/*
 * Builds QQ and Qzone share requests from a link, a title, a summary and an image URL, and hands
 * them to a Tencent SDK instance that is created on first use. Both methods fill a Bundle with the
 * same keys. The Qzone request differs only in wrapping its single image URL in a list. Each call
 * passes its own listener for the share result.
 */
package com.renbedex.base.share;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.tauth.Tencent;
import com.renbedex.RenbedexApplication;

import java.util.ArrayList;

public final class QQShare {
    /**
     * Shared by both methods and created by whichever method runs first, using the application
     * context; later shares reuse it because it is only assigned while still null.
     */
    private static Tencent tencent = null;

    /**
     * 分享图文到QQ
     */
    public static void shareToQQ(final Activity ctx,
                                 final String targetUrl, final String title,
                                 final String summary, final String imageUrl) {
        final Bundle qqShareBundle = new Bundle();
        // Both share methods send the same request type value, 1; the key strings are the names
        // the SDK reads from the Bundle.
        qqShareBundle.putInt("req_type", 1);
        qqShareBundle.putString("title", title);// 标题
        qqShareBundle.putString("summary", summary);
        qqShareBundle.putString("targetUrl", targetUrl);// 这条分享消息被好友点击后的跳转URL

        qqShareBundle.putString("imageUrl", imageUrl);// 分享的图片URL
        qqShareBundle.putString("appName", "WiFi联盟");

        if (tencent == null) {
            tencent = Tencent.createInstance("YOUR_QQ_APP_ID",
                    RenbedexApplication.applicationContext);
        }
        tencent.shareToQQ(ctx, qqShareBundle, new QQShareCallback());
    }

    /**
     * 分享图文到QQ空间
     */
    public static void shareToQzone(final Activity ctx,
                                    final String targetUrl, final String title,
                                    final String summary, final String imageUrl) {
        final Bundle qzoneShareBundle = new Bundle();
        qzoneShareBundle.putInt("req_type", 1);
        qzoneShareBundle.putString("targetUrl", targetUrl);// 这条分享消息被好友点击后的跳转URL
        ArrayList<String> pushQzoneimageUrla = new ArrayList<String>();
        qzoneShareBundle.putString("title", title);// 标题
        qzoneShareBundle.putString("summary", summary);
        // Qzone reads its image under the same key but as a string list, so the single URL becomes
        // a one-element list, for example ["a.jpg"] for "a.jpg".
        pushQzoneimageUrla.add(imageUrl);
        qzoneShareBundle.putStringArrayList("imageUrl",
                pushQzoneimageUrla);
        qzoneShareBundle.putString("appName", "WiFi联盟");
        if (tencent == null) {
            tencent = Tencent.createInstance("YOUR_QQ_APP_ID",
                    RenbedexApplication.applicationContext);
        }
        // Unlike shareToQQ, this passes the Qzone listener, so the two share targets report to
        // separate callbacks.
        tencent.shareToQzone(ctx, qzoneShareBundle, new QZoneShareCallback());
    }
}
