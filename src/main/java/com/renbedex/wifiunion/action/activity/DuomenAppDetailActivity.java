/*
 * Shows the same detail layout as the DianLe screen for one app. onCreate fills the header and
 * icon from Intent extras and keeps the id and package name in fields. Unlike the DianLe screen,
 * onCreate does not fill the task list or the description. setData fills both from mData, a map of
 * values, and parses its thumbnail list the same way. The tab methods each restyle one button and
 * show or hide one view, and changeImage posts icon updates to the UI thread.
 */
package com.renbedex.wifiunion.action.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbedex.base.BaseSwipeBackActivity;
import com.renbedex.base.ui.TopBar;
import com.renbedex.base.util.ImageLoader2;
import com.renbedex.wifiunion.R;
import com.renbedex.wifiunion.action.view.DianLeAppDetailLeftView;
import com.renbedex.wifiunion.action.view.DianLeAppDetailRightView;

import java.io.File;
import java.net.URLEncoder;
import java.util.Map;

public class DuomenAppDetailActivity extends BaseSwipeBackActivity {
	private ImageView titleImageView;
	private Button tasksButton;
	private Button descriptionButton;
	private Button downButton;
	private TextView titleAppName;
	private TextView titleNumber;
	private DianLeAppDetailLeftView tasksView;
	private DianLeAppDetailRightView descriptionView;
	private String appId;
	private String pack_name;
	private TopBar topBar;
	private Map<String, Object> mData;

	/**
	 * The view's context must be an Activity; the drawable is set on that activity's UI thread.
	 */
	void changeImage(final ImageView view, final Drawable drawable) {
		((Activity) view.getContext()).runOnUiThread(new SetImageDrawableRunnable(this, view, drawable));
	}

	private void getData() {
	}

	/**
	 * Does nothing while mData is null. The thumbnail, description and tasks values must all be
	 * present in the map, since toString is called on each one.
	 */
	private void setData() {
		if (mData != null) {
			String desThumbnail = mData.get("thumbnail").toString();
			String description = mData.get("description").toString();
			if (desThumbnail == null || desThumbnail.equals("")) {
				this.descriptionView.setDescription(description, null, null);
			} else {
				// The thumbnail value is a bracketed list of two escaped image URLs
				try {
					// Strips brackets and quotes and splits on commas, so ["a","b"] gives a and b.
					// With fewer than two parts, index 1 throws and the catch shows text only.
					String[] desThumbnailStrings = desThumbnail.replace("[", "").replace("]", "").replaceAll("\"", "")
							.split(",");
					String desUrlOne = URLEncoder.encode(desThumbnailStrings[0].replaceAll("\\/", "/"), "UTF-8")
							.replaceAll("%5C", "");
					String desUrlTwo = URLEncoder.encode(desThumbnailStrings[1].replaceAll("\\/", "/"), "UTF-8")
							.replaceAll("%5C", "");
					String desUrlOneString = desUrlOne.replace("%3A", ":").replaceAll("%2F", "/");
					String desUrlTwoString = desUrlTwo.replace("%3A", ":").replaceAll("%2F", "/");
					this.descriptionView.setDescription(description, desUrlOneString, desUrlTwoString);
				} catch (Exception e) {
					this.descriptionView.setDescription(description, null, null);
				}
			}
			// The tasks value goes to the single-argument setTaskList, with no count as the DianLe
			// screen passes.
			tasksView.setTaskList(mData.get("tasks").toString());
		}
	}

	/**
	 * Selected uses 0xffffffff, opaque white, and the click background; unselected uses 0xff848484
	 * and hides the description view. The tasks tab is not touched.
	 */
	@SuppressLint("NewApi")
	final void showDiscribtionView(boolean visible) {
		if (visible) {
			this.descriptionView.setVisibility(View.VISIBLE);
			this.descriptionButton.setBackgroundResource(R.drawable.right_round_rectangle_click);
			this.descriptionButton.setTextColor(0xffffffff);
		} else {
			this.descriptionView.setVisibility(View.GONE);
			this.descriptionButton.setBackgroundResource(R.drawable.right_round_rectangle_normal);
			this.descriptionButton.setTextColor(0xff848484);
		}
	}

	/**
	 * The same toggle for the tasks tab, using the left-side backgrounds.
	 */
	@SuppressLint("NewApi")
	final void showTasksView(boolean visible) {
		if (visible) {
			this.tasksView.setVisibility(View.VISIBLE);
			this.tasksButton.setBackgroundResource(R.drawable.left_round_rectangle_click);
			this.tasksButton.setTextColor(0xffffffff);
		} else {
			this.tasksView.setVisibility(View.GONE);
			this.tasksButton.setBackgroundResource(R.drawable.left_round_rectangle_normal);
			this.tasksButton.setTextColor(0xff848484);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_dianle_detail_layout);
		Intent intentDianleDetail = this.getIntent();
		// id and pack_name are kept in fields that outlive onCreate; the other extras are locals.
		appId = intentDianleDetail.getStringExtra("id");
		String name = intentDianleDetail.getStringExtra("name");
		String description = intentDianleDetail.getStringExtra("description");
		String number = intentDianleDetail.getStringExtra("number");
		String money = intentDianleDetail.getStringExtra("money");
		String icon = intentDianleDetail.getStringExtra("icon");
		pack_name = intentDianleDetail.getStringExtra("pack_name");
		String size = intentDianleDetail.getStringExtra("size");
		String desVer = intentDianleDetail.getStringExtra("ver");
		topBar = (TopBar) this.findViewById(R.id.activity_dianle_detail_top);
		topBar.titleText.setText("应用详情");
		topBar.leftButton.setImageResource(R.drawable.back);
		topBar.leftButton.setOnClickListener(new DuomenBackClickListener(this));
		titleImageView = (ImageView) this.findViewById(R.id.activity_dianle_detail_title_imageView_icon);

		// The cache path is the decimal hashCode of the icon URL joined directly onto
		// ImageLoader2.cacheDir, so icon must not be null.
		String cacheDir = ImageLoader2.cacheDir;
		String fileName = String.valueOf(icon.hashCode());
		String filePath = cacheDir + fileName;

		File fileIcon = new File(filePath);
		// A cached file is decoded at once. Otherwise a placeholder shows while ImageLoader2 loads
		// the URL, with its listener given the cache path.
		if (fileIcon.exists()) {
			Drawable drawable = Drawable.createFromPath(filePath);
			titleImageView.setImageDrawable(drawable);
		} else {
			Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.jiazai_touxiang);
			titleImageView.setImageBitmap(b);

			ImageLoader2 imageLoader = new ImageLoader2(titleImageView, new ImageFileLoadListener(this, filePath));
			imageLoader.load(icon);
		}

		titleAppName = (TextView) this.findViewById(R.id.activity_dianle_detail_title_textView_appname);
		titleAppName.setText(name);
		titleNumber = (TextView) this.findViewById(R.id.activity_dianle_detail_title_textView_adtext);
		// A missing ver or size extra is printed as null.
		titleNumber.setText("版本:" + desVer + " | 大小:" + size);
		this.tasksButton = (Button) this.findViewById(R.id.activity_dianle_detail_bt_left);
		this.tasksButton.setOnClickListener(new DuomenTaskTabListener(this));
		// tasksView and descriptionView get no content in onCreate; setData is what fills them.
		this.tasksView = (DianLeAppDetailLeftView) this.findViewById(R.id.activity_dianle_detail_leftview);
		this.descriptionButton = (Button) this.findViewById(R.id.activity_dianle_detail_bt_right);
		this.descriptionButton.setOnClickListener(new DuomenDescriptionTabListener(this));
		this.descriptionView = (DianLeAppDetailRightView) this.findViewById(R.id.activity_dianle_detail_rightview);
		downButton = (Button) this.findViewById(R.id.activity_dianle_detail_downbutton);
		downButton.setOnClickListener(new NoOpClickListener(this));

		getData();
	}
}
