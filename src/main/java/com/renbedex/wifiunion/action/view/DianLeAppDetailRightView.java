/*
 * Detail pane that shows an HTML description in a WebView above two screenshot ImageViews sized
 * from the screen. setDescription recolors the HTML and loads it. For each picture URL it uses a
 * cache file under ImageLoader2.cacheDir named by the URL's hashCode. An existing file is shown at
 * once. Otherwise a placeholder is shown and ImageLoader2 fetches the URL with a callback that
 * holds the cache path. changeImage runs an image update on the UI thread.
 */
package com.renbedex.wifiunion.action.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renbedex.base.util.ImageLoader2;
import com.renbedex.wifiunion.R;
import com.renbedex.wifiunion.comm.AppConfig;

import java.io.File;

public class DianLeAppDetailRightView extends LinearLayout {

    private WebView webView;
    private ImageView firstImageView;
    private ImageView secondImageView;

    public DianLeAppDetailRightView(Context context) {
        super(context);
        init(context);
    }

    public DianLeAppDetailRightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    
    /**
     * Casts the image view's context to Activity, which throws ClassCastException if the view was
     * not created with an Activity context. runOnUiThread runs the update at once when already on
     * the UI thread and posts it otherwise.
     */
    void changeImage(final ImageView imageView, final Drawable drawable){
        ((Activity) imageView.getContext()).runOnUiThread(new SetImageRunnable(this, imageView, drawable));
    }
    
    /**
     * Both image views share one LayoutParams object. AppConfig.screenWidth and screenDensity are
     * read here at construction time, so they need their values before this view is inflated.
     */
    private void init(Context context) {
        LayoutInflater li = LayoutInflater.from(context);
        View rootView = li.inflate(R.layout.dianle_app_detail_rightview, this, true);
        webView = (WebView) rootView.findViewById(R.id.dianle_app_detail_right_webview);
        firstImageView = (ImageView) rootView.findViewById(R.id.dianle_app_detail_right_imageViewfirst);
        secondImageView = (ImageView) rootView.findViewById(R.id.dianle_app_detail_right_imageViewsecond);
        
        // Width is half of AppConfig.screenWidth minus 20 scaled by AppConfig.screenDensity and
        // rounded. Height is 5/3 of the width. For example, 720 and 2.0 give 360 - 40 = 320 wide
        // and 533 high.
        int imageWidth = AppConfig.screenWidth / 2 - (int) (20 * AppConfig.screenDensity + 0.5f);
        int imageHeight = (imageWidth * 5) / 3;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imageWidth, imageHeight);
        firstImageView.setLayoutParams(lp);
        secondImageView.setLayoutParams(lp);
    }

    public void setDescription(String content, String firstPicUrl, final String secondPicUrl) {
        // Every exact rgb(255, 0, 0) in the HTML becomes rgb(254, 102, 0), and other spellings of
        // that color are left alone. content must be non-null.
        String dcontent=content.replace("rgb(255, 0, 0)", "rgb(254, 102, 0)");
        String body="<body bgcolor=\"#eeeeee\">"+dcontent+"</body>";
        dcontent=body;
       
        int index = dcontent.indexOf("rgb(255, 0, 0)");
        
        // The content is wrapped in a body element with its own background color. It is loaded
        // with a null base URL and a null history URL.
        webView.loadDataWithBaseURL(null, dcontent, "text/html","UTF-8", null);
        // The second picture is checked only inside this branch, so a null or empty first URL
        // leaves both image views unchanged.
        if ((firstPicUrl != null) && !firstPicUrl.equals("")) {
            // The cache name is the URL's decimal hashCode, which may be negative, appended to
            // cacheDir. URLs with equal hash codes map to the same file.
            String firstPath = ImageLoader2.cacheDir + String.valueOf(firstPicUrl.hashCode());
            File imagef = new File(firstPath);
            if (imagef.exists()) {
                Drawable drawable = Drawable.createFromPath(firstPath);
                firstImageView.setImageDrawable(drawable);
            } else {
                 // jiazai_large is shown while ImageLoader2 loads firstPicUrl. IconLoadCallback
                 // receives this view and firstPath.
                 Bitmap _defbitmap = BitmapFactory.decodeResource(getResources(), R.drawable.jiazai_large);
                 firstImageView.setImageBitmap(_defbitmap);
                 ImageLoader2 imageLoader = new ImageLoader2(firstImageView, new IconLoadCallback(this, firstPath));
                 imageLoader.load(firstPicUrl);
            }
            if ((secondPicUrl != null) && !secondPicUrl.equals("")) {
                String secondPath = ImageLoader2.cacheDir + String.valueOf(secondPicUrl.hashCode());
                File imageSecond = new File(secondPath);
                if (imageSecond.exists()) {
                    Drawable drawable = Drawable.createFromPath(secondPath);
                    secondImageView.setImageDrawable(drawable);
                } else {
                    // This mirrors the first picture but uses FallbackIconLoadCallback with
                    // secondPath.
                    Bitmap _defbitmap = BitmapFactory.decodeResource(getResources(), R.drawable.jiazai_large);
                    secondImageView.setImageBitmap(_defbitmap);
                    ImageLoader2 imageLoader = new ImageLoader2(secondImageView, new FallbackIconLoadCallback(this, secondPath));
                    imageLoader.load(secondPicUrl);
                }
            }
        }
    }
}
