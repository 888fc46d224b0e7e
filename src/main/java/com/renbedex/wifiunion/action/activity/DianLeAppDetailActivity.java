/*
 * Shows the detail page of one offer app from Intent string extras that onCreate reads once. The
 * header gets the name, a version and size line, and an icon. The icon comes from a disk file when
 * one exists for its URL; otherwise ImageLoader2 loads it while a placeholder shows. Two tab
 * buttons pair with a task list view and a description view. showTasksView and showDiscribtionView
 * each restyle one button and show or hide one view, independently of each other.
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

public class DianLeAppDetailActivity extends BaseSwipeBackActivity {
	private ImageView titleImageView;
	private Button tasksButton;
	private Button descriptionButton;
	private Button downButton;
	private TextView titleAppName;
	private TextView titleNumber;
	private DianLeAppDetailLeftView tasksView;
	private DianLeAppDetailRightView descriptionView;
	private TopBar topBar;

	/**
	 * Posts the drawable change to the UI thread of the view's own context, so callers may run on
	 * any thread; that context must be an Activity or the cast throws.
	 */
	void changeImage(final ImageView view, final Drawable drawable) {
		((Activity) view.getContext()).runOnUiThread(new SetImageDrawableTask(this, view, drawable));
	}

	/**
	 * Selected means the view is VISIBLE, the click background is used and the text colour is -1,
	 * which as an ARGB int is opaque white. Unselected means GONE, the normal background and
	 * -8092540, the same int as 0xff848484 in DuomenAppDetailActivity.
	 */
	@SuppressLint("NewApi")
	final void showDiscribtionView(boolean visible) {
		if (visible) {
			this.descriptionView.setVisibility(View.VISIBLE);
			this.descriptionButton.setBackgroundResource(R.drawable.right_round_rectangle_click);
			this.descriptionButton.setTextColor(-1);
		} else {
			this.descriptionView.setVisibility(View.GONE);
			this.descriptionButton.setBackgroundResource(R.drawable.right_round_rectangle_normal);
			this.descriptionButton.setTextColor(-8092540);
		}
	}

	/**
	 * The same toggle for the tasks tab and its list view, with the left-side backgrounds; the
	 * description tab is left as it is.
	 */
	@SuppressLint("NewApi")
	final void showTasksView(boolean visible) {
		if (visible) {
			this.tasksView.setVisibility(View.VISIBLE);
			this.tasksButton.setBackgroundResource(R.drawable.left_round_rectangle_click);
			this.tasksButton.setTextColor(-1);
		} else {
			this.tasksView.setVisibility(View.GONE);
			this.tasksButton.setBackgroundResource(R.drawable.left_round_rectangle_normal);
			this.tasksButton.setTextColor(-8092540);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_dianle_detail_layout);
		// Missing extras come back null and are passed on as such, except icon, which must be
		// present because hashCode is called on it below.
		Intent intentDianleDetail = this.getIntent();
		String name = intentDianleDetail.getStringExtra("name");
		String title = intentDianleDetail.getStringExtra("title");
		String description = intentDianleDetail.getStringExtra("description");
		String type = intentDianleDetail.getStringExtra("cate");
		String number = intentDianleDetail.getStringExtra("number");
		String shareNumber = intentDianleDetail.getStringExtra("share_number");
		String money = intentDianleDetail.getStringExtra("money");
		String icon = intentDianleDetail.getStringExtra("icon");
		String packName = intentDianleDetail.getStringExtra("pack_name");
		String size = intentDianleDetail.getStringExtra("size");
		String tasks = intentDianleDetail.getStringExtra("tasks");
		String desThumbnail = intentDianleDetail.getStringExtra("thumbnail");
		String desVer = intentDianleDetail.getStringExtra("ver");
		topBar = (TopBar) this.findViewById(R.id.activity_dianle_detail_top);
		topBar.titleText.setText("应用详情");
		topBar.leftButton.setImageResource(R.drawable.back);
		topBar.leftButton.setOnClickListener(new DianLeBackClickListener(this));
		titleImageView = (ImageView) this.findViewById(R.id.activity_dianle_detail_title_imageView_icon);
		// The cache file is named by the decimal hashCode of the icon URL, joined straight onto
		// ImageLoader2.cacheDir; a URL whose hashCode is -12345 maps to cacheDir + "-12345".
		String cacheDir = ImageLoader2.cacheDir;
		String fileName = String.valueOf(icon.hashCode());
		String filePath = cacheDir + fileName;
		File fileIcon = new File(filePath);
		// A cached file is decoded synchronously. Otherwise the placeholder shows and ImageLoader2
		// fetches the URL, with its listener given the same path.
		if (fileIcon.exists()) {
			Drawable drawable = Drawable.createFromPath(filePath);
			titleImageView.setImageDrawable(drawable);
		} else {
			Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.jiazai_touxiang);
			titleImageView.setImageBitmap(b);
			ImageLoader2 imageLoader = new ImageLoader2(titleImageView, new AppIconLoadListener(this, filePath));
			imageLoader.load(icon);
		}
		titleAppName = (TextView) this.findViewById(R.id.activity_dianle_detail_title_textView_appname);
		titleAppName.setText(name);
		titleNumber = (TextView) this.findViewById(R.id.activity_dianle_detail_title_textView_adtext);
		// A missing ver or size extra appears as the text null, because string concatenation
		// prints null that way.
		titleNumber.setText("版本:" + desVer + " | 大小:" + size);
		this.tasksButton = (Button) this.findViewById(R.id.activity_dianle_detail_bt_left);
		this.tasksButton.setOnClickListener(new ShowTasksClickListener(this));
		this.tasksView = (DianLeAppDetailLeftView) this.findViewById(R.id.activity_dianle_detail_leftview);
		this.tasksView.setTaskList(number, tasks);
		this.descriptionButton = (Button) this.findViewById(R.id.activity_dianle_detail_bt_right);
		this.descriptionButton.setOnClickListener(new DianLeDescriptionTabListener(this));
		this.descriptionView = (DianLeAppDetailRightView) this.findViewById(R.id.activity_dianle_detail_rightview);
		if (desThumbnail == null || desThumbnail.equals("")) {
			this.descriptionView.setDescription(description, null, null);
		} else {
			// The thumbnail extra is a bracketed list of two escaped image URLs
			try {
				// Brackets and double quotes are stripped and the rest is split on commas, so
				// ["a","b"] gives a and b. Fewer than two parts throws at index 1 and drops to the
				// catch.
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
		downButton = (Button) this.findViewById(R.id.activity_dianle_detail_downbutton);
		downButton.setOnClickListener(new DownloadClickListener(this, name));
	}
}
