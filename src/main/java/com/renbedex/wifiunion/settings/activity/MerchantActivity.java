/*
 * Hosts a merchant screen whose centre area shows one of four views, picked in onCreate from the
 * member's approval status and the Wi-Fi passed in as CKICK_WIFI. Approved members get the
 * merchant Wi-Fi list and pending ones a waiting view. Others get either a create-hotspot view or
 * a notice to connect first. Each show method empties mainLayout and adds a fresh view whose init
 * method rewires the shared topBar. Image upload runs as a chain of activity results: pick or
 * capture, then crop to a new file, then preview, with result codes 3 and 4 telling the list to
 * reload.
 */
package com.renbedex.wifiunion.settings.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.renbedex.base.BaseSwipeBackActivity;
import com.renbedex.base.ui.CreatMarchentView;
import com.renbedex.base.ui.MerchantWifiListView;
import com.renbedex.base.ui.MyProgressDialog;
import com.renbedex.base.ui.NoValueView;
import com.renbedex.base.ui.TopBar;
import com.renbedex.base.ui.WaitExamineView;
import com.renbedex.base.util.ImageLoader2;
import com.renbedex.base.util.ToastUtil;
import com.renbedex.wifiunion.R;
import com.renbedex.wifiunion.comm.AppConfig;
import com.renbedex.wifiunion.model.MerchantWiFiModel;
import com.renbedex.wifiunion.model.WifiInfoModel;
import com.renbedex.wifiunion.wifi.activity.PreViewActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * 商户界面
 */
public class MerchantActivity extends BaseSwipeBackActivity {

	/**
	 * Wi-Fi handed in by the caller; when it is null, onCreate shows the notice view and adding a
	 * merchant Wi-Fi is refused.
	 */
	private WifiInfoModel clickWifi;
	MerchantWifiListView merchantWifiListView;
	/**
	 * Request codes for the image chain; they stay clear of 3 and 4, which are the request codes
	 * used for AddMerchantActivity and PreViewActivity.
	 */
	private final static int QRCODE_ZOOM = 95;
	private final static int PHOTO_ZOOM = 96;
	private final static int QRCODE_CHOICE = 97;
	private final static int PHOTO_CHOICE = 98;
	private final static int PHOTO_GRAPH = 99;
	/**
	 * Camera output file, kept so it can be cropped and then deleted once the photo crop returns;
	 * empty until the first capture.
	 */
	private String takePhotoPath = "";
	/**
	 * Crop output file; a new path is made for every crop, and the preview opens only if this file
	 * exists.
	 */
	private String extraPhotoPath = "";
	public TopBar topBar;
	public LinearLayout mainLayout;
	private MyProgressDialog proDialog;

	/**
	 * Builds a file path from a millisecond timestamp (17 digits), an underscore and a random
	 * number from 0 to 9998, appended straight onto ImageLoader2.imageDir with no separator added
	 * here.
	 */
	private String getPhotoPath() {
		SimpleDateFormat dataFormate = new SimpleDateFormat(
				"yyyyMMddHHmmssSSS");
		Date thisDate = new Date();
		String date = dataFormate.format(thisDate) + "_"
				+ new Random().nextInt(9999);
		String path = ImageLoader2.imageDir + date;
		return path;
	}

	// 商户列表页面
	private MerchantWifiListView initMerchantWifiListView() {
		// Shows the edit button and binds both top bar buttons; the list view is kept in
		// merchantWifiListView so results, the back key and the pop-up can reach it.
		topBar.leftButton.setImageResource(R.drawable.back);
		topBar.titleText.setText(R.string.meichant);
		topBar.rightButton.setVisibility(View.VISIBLE);
		topBar.rightButton.setImageResource(R.drawable.merchant_editor);
		topBar.leftButton.setOnClickListener(new MerchantBackClick(this));
		topBar.rightButton.setOnClickListener(new MerchantEditClick(this));
		merchantWifiListView = new MerchantWifiListView(this);
		merchantWifiListView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		return merchantWifiListView;
	}

	// 无连接自建wifi页面
	private NoValueView initNoValueView() {
		topBar.leftButton.setImageResource(R.drawable.back);
		topBar.titleText.setText(R.string.meichant);
		// The right button is hidden and its listener cleared, so a listener set by a previously
		// shown view can't fire here.
		topBar.rightButton.setVisibility(View.GONE);
		topBar.rightButton.setOnClickListener(null);
		topBar.leftButton.setOnClickListener(new NoValueBackClick(this));
		NoValueView noValueView = new NoValueView(this);
		noValueView
		.setNovalueText("请先连接分享成功的WiFi热点！");
		return noValueView;
	}

	private WaitExamineView initWaitExamineView() {
		topBar.leftButton.setImageResource(R.drawable.back);
		topBar.titleText.setText(R.string.meichant_waitexamine);
		topBar.rightButton.setVisibility(View.GONE);
		topBar.rightButton.setOnClickListener(null);
		topBar.leftButton.setOnClickListener(new WaitExamineBackClick(this));
		WaitExamineView waitExamineView = new WaitExamineView(this);
		return waitExamineView;

	}

	/**
	 * Anchors the list view's pop-up to mainLayout; does nothing unless the list view has been
	 * shown.
	 */
	void showPopUpDialog() {
		if (merchantWifiListView != null) {
			merchantWifiListView.showPopUpWindow(mainLayout);
		}
	}

	/**
	 * Sends the image to the system crop action, writing into a fresh extraPhotoPath: QR codes are
	 * cropped square (1:1) and come back as QRCODE_ZOOM, other photos at 3:4 as PHOTO_ZOOM.
	 */
	private void startPhotoZoom(Uri uri, boolean qrCode) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		extraPhotoPath = getPhotoPath();
		intent.putExtra("output", Uri.fromFile((new File(extraPhotoPath))));
		if (qrCode) {
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			startActivityForResult(intent, QRCODE_ZOOM);
		} else {
			intent.putExtra("aspectX", 3);
			intent.putExtra("aspectY", 4);
			startActivityForResult(intent, PHOTO_ZOOM);
		}

	}

	//对话框关闭
	public void closeSynchroDialog() {
		// Does nothing when the dialog was never created or is already hidden.
		if (proDialog != null) {
			if (proDialog.isShowing()) {
				proDialog.dismiss();
			}
		}
	}

	//本地图片的路径
	public String getLoalImagePath(Uri uri) {
		String imagePath = "";
		// Resolves a content URI to a file path by reading the MediaStore DATA column of the first
		// row; returns an empty string if the query gives no cursor.
		String[] proj = { MediaStore.Images.Media.DATA };
		// 查询多媒体数据库
		Cursor cursor = managedQuery(uri, proj, null, null, null);
		if (null != cursor) {
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			// 最后根据索引值获取图片路径
			imagePath = cursor.getString(column_index);
			// 仅在API 14以下手动关闭cursor
			try {
				// managedQuery hands the cursor to the activity, so it is closed by hand only
				// below API 14; a failure reading the version is just logged.
				if (Integer.parseInt(Build.VERSION.SDK) < 14) {
					cursor.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return imagePath;
	}

	//前往关于商户界面
	public void gotoAboutMerchantAcitivty() {
		Intent aboutMerchantIntent = new Intent(this,
				AboutMerchantAcitivty.class);
		startActivity(aboutMerchantIntent);
	}

	//添加商户wifi页面
	public void gotoAddMerchantWifiAcitivty() {
		// Adding a merchant Wi-Fi needs a connected shared hotspot; without one the user gets a
		// toast and nothing starts.
		if (clickWifi == null) {
			ToastUtil.show("请先连接分享成功的WiFi热点！", 1000);
			return;
		}
		Intent addMerchantWifiIntent = new Intent(this,
				AddMerchantActivity.class);
		if (merchantWifiListView != null) {
			List<MerchantWiFiModel> merchantWiFiModels = merchantWifiListView
					.getMerchantWiFiList();
			// If the list already holds this router MAC with status 0 (pending), netType is set to
			// -1 on the clickWifi object itself, so later checks of its netType in this activity
			// see -1 too.
			for (MerchantWiFiModel model : merchantWiFiModels) {
				String routeMac = model.routemac;
				if (routeMac.equals(clickWifi.routeMac)) {
					if (model.statu == 0) {// 待审核
						clickWifi.netType = -1;// wifi类型修改
					}
				}
			}
		}
		addMerchantWifiIntent.putExtra("CKICK_WIFI", clickWifi);
		startActivityForResult(addMerchantWifiIntent, 3);
	}

	// 创建自建wifi界面
	public CreatMarchentView initCreatMarchentView() {
		topBar.leftButton.setImageResource(R.drawable.back);
		topBar.titleText.setText(R.string.meichant);
		topBar.rightButton.setVisibility(View.VISIBLE);
		topBar.rightButton.setImageResource(R.drawable.merchant_about);
		topBar.leftButton.setOnClickListener(new CreatMarchentBackClick(this));
		topBar.rightButton.setOnClickListener(new CreatMarchentAboutClick(this));
		CreatMarchentView creatMarchentView = new CreatMarchentView(this);
		// Dereferences clickWifi; onCreate reaches this view only when clickWifi is non-null with
		// netType 1.
		creatMarchentView.setSSIDandMac(clickWifi.ssid, clickWifi.routeMac);
		String address = "";
		// Address comes from the app's current location if it has one, otherwise from the
		// hotspot's area, otherwise stays empty.
		if (AppConfig.location != null
				&& AppConfig.location.getAddrStr() != null)
			address = AppConfig.location.getAddrStr();
		if (address.equals("") && clickWifi.area != null)
			address = clickWifi.area;
		creatMarchentView.setAddress(address);
		return creatMarchentView;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// Result codes 3 and 4 are checked before the request code, so they refresh the list or
		// its header whatever request they answer; every other result goes to the image chain.
		if (resultCode == 3) {
			// 刷新Wifi 列表
			if (merchantWifiListView != null) {
				merchantWifiListView.getWifiList();
			}
		}else if(resultCode == 4){
			//刷新头部数据
			if (merchantWifiListView != null) {
				merchantWifiListView.getHeadData();
			}			
		} else {
			// The switch does not look at resultCode; each step goes on only if the expected file
			// exists or a data intent came back.
			switch (requestCode) {
			case QRCODE_ZOOM:// 裁剪
				if (extraPhotoPath != null && !extraPhotoPath.equals("")) {
					File extraFile = new File(extraPhotoPath);
					if (extraFile.exists()) {
						Intent previewIntent = new Intent(this,
								PreViewActivity.class);
						previewIntent.putExtra("path", extraPhotoPath);
						previewIntent.putExtra("isqrcode", true);
						startActivityForResult(previewIntent, 4);
					}
				}
				break;
			case PHOTO_ZOOM:// 裁剪
				if (extraPhotoPath != null && !extraPhotoPath.equals("")) {
					File extraFile = new File(extraPhotoPath);
					if (extraFile.exists()) {
						Intent previewIntent = new Intent(this,
								PreViewActivity.class);
						previewIntent.putExtra("path", extraPhotoPath);
						previewIntent.putExtra("isqrcode", false);
						startActivityForResult(previewIntent, 4);
					}
				}
				// After a photo crop the camera original is deleted, leaving only the cropped
				// file.
				if (takePhotoPath != null && !takePhotoPath.equals("")) {
					File takeFile = new File(takePhotoPath);
					if (takeFile.exists()) {
						takeFile.delete();// 删除拍照图片
					}
				}
				break;
			case QRCODE_CHOICE:// 获取二维码URL地址
				// With no returned intent the method returns early and super.onActivityResult is
				// skipped.
				if (intent != null) {
					Uri uri = intent.getData();
					startPhotoZoom(uri, true);
				} else {
					return;
				}
				break;
			case PHOTO_CHOICE:// 获取图片URL地址
				if (intent != null) {
					Uri uri = intent.getData();
					startPhotoZoom(uri, false);
				} else {
					return;
				}
				break;
			case PHOTO_GRAPH:// 拍照
				// The camera was told to write to takePhotoPath through EXTRA_OUTPUT, so the file,
				// not the returned intent, carries the picture.
				if (takePhotoPath != null && !takePhotoPath.equals("")) {
					File takeFile = new File(takePhotoPath);
					if (takeFile.exists()) {
						Uri uri = Uri.fromFile(takeFile);
						startPhotoZoom(uri, false);
					}
				}
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_merchant);
		Intent intent = getIntent();
		clickWifi = (WifiInfoModel) intent.getSerializableExtra("CKICK_WIFI");
		topBar = (TopBar) findViewById(R.id.activity_merchant_main_top);
		mainLayout = (LinearLayout) findViewById(R.id.activity_merchant_main_center);
		// Status 1 shows the list and 0 the waiting view; any other status shows the create view
		// only for a passed-in Wi-Fi with netType 1, and the notice view otherwise.
		if (AppConfig.currentMember.getAppRoveStatus() == 1) {

			showMerchantWiFiListView();

		} else if (AppConfig.currentMember.getAppRoveStatus() == 0) {

			// 待审核列表文本
			showWaitExamineView();

		} else {//未审核

			if (clickWifi == null) {
				// 未审核无连接自建wifi列表
				showNoValueView();
			} else {
				if (clickWifi.netType != 1) {// 如果不是自建的wifi热点
					// 未审核无连接自建wifi列表
					showNoValueView();
				} else {
					showCreatMarchentView();
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When closeMerchantDialog returns true, super is skipped so the activity stays open and
		// back only closes the dialog; otherwise back works as usual.
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 对返回键进行屏蔽
			if (merchantWifiListView != null) {
				if (merchantWifiListView.closeMerchantDialog()) {
					return false;
				} else {
					return super.onKeyDown(keyCode, event);
				}
			}else{
				return super.onKeyDown(keyCode, event);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	public void showCreatMarchentView() {
		// Each show method replaces the whole centre area, so mainLayout holds just the view added
		// here.
		if (mainLayout.getChildCount() > 0) {
			mainLayout.removeAllViews();
		}
		mainLayout.addView(initCreatMarchentView());
	}

	public void showMerchantWiFiListView() {
		if (mainLayout.getChildCount() > 0) {
			mainLayout.removeAllViews();
		}
		mainLayout.addView(initMerchantWifiListView());
	}

	public void showNoValueView() {
		if (mainLayout.getChildCount() > 0) {
			mainLayout.removeAllViews();
		}
		mainLayout.addView(initNoValueView());
	}

	/**
	 * Creates the dialog once, non-cancelable, and reuses it; a call while it is showing just
	 * updates the text.
	 */
	public void showSynchroDialog(String loadingText) {
		if (proDialog == null) {
			proDialog = new MyProgressDialog(this);
			proDialog.setCancelable(false);
		}
		if (!proDialog.isShowing())
			proDialog.show();
		proDialog.loadingDialogText.setText(loadingText);
	}

	public void showWaitExamineView() {
		if (mainLayout.getChildCount() > 0) {
			mainLayout.removeAllViews();
		}
		mainLayout.addView(initWaitExamineView());
	}

	/**
	 * Index 1 opens the gallery picker and index 2 the camera; any other value does nothing.
	 * qrCode chooses the picker's request code, while camera shots are always cropped as photos.
	 */
	public void toUpLoadImage(int index, boolean qrCode) {
		if (index == 1) {
			// 返回本地图片
			Intent intent = new Intent(Intent.ACTION_PICK, null);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					"image/*");
			if (qrCode) {
				startActivityForResult(intent, QRCODE_CHOICE);
			} else {
				startActivityForResult(intent, PHOTO_CHOICE);
			}

		} else if (index == 2) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// 将拍去得图片存到特殊文件夹管理
			File temFolder = new File(ImageLoader2.imageDir);
			if (!temFolder.exists()) {
				temFolder.mkdirs();
			}
			SimpleDateFormat dataFormate = new SimpleDateFormat(
					"yyyyMMddHHmmssSSS");
			Date thisDate = new Date();
			String date = dataFormate.format(thisDate) + "_"
					+ new Random().nextInt(9999);

			takePhotoPath = getPhotoPath();
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile((new File(takePhotoPath))));// 指定图片存放位置，指定后，在onActivityResult里得到的Data将为null
			startActivityForResult(intent, PHOTO_GRAPH);
		}
	}
}
