/*
 * Shows an HTML description in a WebView and up to two preview images, each about half the screen
 * wide. Each image is looked up in a file cache keyed by its URL's hashCode. A cached file is
 * decoded directly; otherwise a default drawable is shown while AsyncImageLoader fetches the URL,
 * with a callback that receives the cache path. changeImage posts drawable updates to the UI
 * thread through ImageDrawableUpdater.
 */
package com.renbedex.wifiunion.view;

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

import com.renbedex.wifiunion.R;
import com.renbedex.wifiunion.config.AppState;
import com.renbedex.wifiunion.util.AsyncImageLoader;

import java.io.File;

public class DianLeAppDetailRightView extends LinearLayout {

	private WebView webView;
	private ImageView firstImageView;
	private ImageView secondImageView;

	public DianLeAppDetailRightView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public DianLeAppDetailRightView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * The view's context must be an Activity or the cast throws ClassCastException. The update is
	 * posted because views may only be changed on the UI thread.
	 */
	private void changeImage(ImageView iview, Drawable temp) {
		((Activity) iview.getContext()).runOnUiThread(
				new ImageDrawableUpdater(this, iview, temp));
	}

	private void init(Context context) {
		
		LayoutInflater inflater = LayoutInflater.from(context);
		View parent = inflater.inflate(R.layout.dianle_app_detail_right, this, true);
		webView = (WebView) parent.findViewById(R.id.dianle_app_detail_right_webview);
		
		firstImageView = (ImageView) parent.findViewById(R.id.dianle_item_image);
		secondImageView = (ImageView) parent.findViewById(R.id.dianle_item_image_second);
		// Half the screen minus 20dp, rounded. Example: screenWidth 1080 at density 3 gives 540 -
		// 60 = 480 wide and 480 * 5 / 3 = 800 tall.
		int width = AppState.screenWidth / 2 - (int)(20 * AppState.density + 0.5f);
		int height = width * 5 / 3;
		// One LayoutParams instance is given to both image views, so both always get the same
		// size.
		LayoutParams lp = new LayoutParams(width, height);
		firstImageView.setLayoutParams(lp);
		secondImageView.setLayoutParams(lp);
	}
	

	public void setDescription(String description, String imageUrl, String secondImageUrl) {
		
		String headString = "<body bgcolor=\"#eeeeee\">";
		String tailString = "</body>";
		String result = headString + description + tailString;
		// No base URL is given; the description is wrapped in a body with a light grey background.
		webView.loadDataWithBaseURL(null, result, "text/html", "UTF-8", null);
		
		// An empty first URL returns here, so the second image is skipped as well, even when its
		// URL is present.
		if (imageUrl == null || imageUrl.equals("")) {
			return;
		}
		
		// The cache file name is the URL's hashCode appended to cacheDir. Any two URLs with the
		// same hashCode map to the same file.
		String filePath = AsyncImageLoader.cacheDir
				+ String.valueOf(imageUrl.hashCode());
		File file = new File(filePath);
		if (file.exists()) {
			Drawable tmp = Drawable.createFromPath(filePath);
			firstImageView.setImageDrawable(tmp);
		} else {
			Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.default_item);
			firstImageView.setImageBitmap(bmp);
			
			// The default image stays visible until the loader replaces it. The callback is given
			// the path this URL is cached under.
			new AsyncImageLoader(firstImageView, new FirstImageSaveCallback(this, filePath))
				.load(imageUrl);
		}
		
		if (secondImageUrl == null || secondImageUrl.equals("")) {
			return;
		}
		
		String filePath2 = AsyncImageLoader.cacheDir
				+ String.valueOf(secondImageUrl.hashCode());
		File file2 = new File(filePath2);
		if (file2.exists()) {
			Drawable tmp = Drawable.createFromPath(filePath2);
			secondImageView.setImageDrawable(tmp);

		} else {
			Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.default_item);
			secondImageView.setImageBitmap(bmp);
			
			new AsyncImageLoader(secondImageView, new SecondImageSaveCallback(this, filePath2))
				.load(secondImageUrl);
		}
	}
}
