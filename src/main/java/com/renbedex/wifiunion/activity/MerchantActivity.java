/*
 * Runs the merchant screen: it picks one of four content views from the merchant user's approval
 * status and the WiFi passed in the intent, puts it into the main layout, and points the top bar
 * buttons at listener classes for that view. It also runs the image upload chain: gallery pick or
 * camera capture, then the system crop, then PreViewActivity. onActivityResult ties these steps
 * together by request code. The takePhotoPath and extraPhotoPath fields are set just before the
 * camera or crop is launched and read back when the result arrives. Result codes 3 and 4 from
 * child activities instead refresh the WiFi list.
 */
package com.renbedex.wifiunion.activity;

import android.app.Activity;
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

import com.renbedex.wifiunion.R;
import com.renbedex.wifiunion.config.AppState;
import com.renbedex.wifiunion.model.MerchantWiFiModel;
import com.renbedex.wifiunion.model.WifiInfoModel;
import com.renbedex.wifiunion.util.AsyncImageLoader;
import com.renbedex.wifiunion.view.CreatMarchentView;
import com.renbedex.wifiunion.view.MerchantWifiListView;
import com.renbedex.wifiunion.view.MyProgressDialog;
import com.renbedex.wifiunion.view.NoValueView;
import com.renbedex.wifiunion.view.TopBar;
import com.renbedex.wifiunion.view.WaitExamineView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class MerchantActivity extends Activity {
	public TopBar topBar;
	public LinearLayout mainLayout;
	MerchantWifiListView merchantWifiListView;
	/**
	 * Read from the "CKICK_WIFI" extra and may be null; gotoAddMerchantWifiAcitivty can change its
	 * netType before passing it on.
	 */
	private WifiInfoModel clickWifi;
	private MyProgressDialog proDialog;

	/**
	 * Request codes 95–99 tell the image steps apart in onActivityResult; 3 and 4 are used
	 * separately as both request codes and child result codes.
	 */
	private static final int QRCODE_ZOOM = 95;
	private static final int PHOTO_ZOOM = 96;// 相册尺寸调整后响应码
	private static final int QRCODE_CHOICE = 97;// 二维码图片
	private static final int PHOTO_CHOICE = 98;// 相册选择
	private static final int PHOTO_GRAPH = 99;// 拍照
	/**
	 * Both paths stay empty until a launch fills them; onActivityResult skips a step whose path is
	 * still empty.
	 */
	private String takePhotoPath = "";// 拍照返照后图片保存的路径
	private String extraPhotoPath = "";// 裁剪后图片保存的路径

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);

		clickWifi = (WifiInfoModel) getIntent().getSerializableExtra(
				"CKICK_WIFI");
		topBar = (TopBar) findViewById(R.id.login_topbar);
		mainLayout = (LinearLayout) findViewById(R.id.login_layout);

		// Status 1 shows the WiFi list and 0 shows the waiting page. Any other status shows the
		// create form only for a non-null clicked WiFi with netType 1; every other case gets the
		// no-value page.
		if (AppState.merchantUser.getAppRoveStatus() == 1) {
			showMerchantWiFiListView();
		} else if (AppState.merchantUser.getAppRoveStatus() == 0) {
			showWaitExamineView();
		} else {
			if (clickWifi == null) {
				showNoValueView();
			} else {
				if (clickWifi.netType == 1) {
					showCreatMarchentView();
				} else {
					showNoValueView();
				}
			}
		}
	}

	/**
	 * 初始化CreatMarchentView
	 */
	public CreatMarchentView initCreatMarchentView() {
		topBar.leftButton.setImageResource(R.drawable.top_arrow);
		topBar.titleText.setText(R.string.merchant_title);
		topBar.rightButton.setVisibility(View.VISIBLE);
		topBar.rightButton.setImageResource(R.drawable.btn_submint);
		topBar.leftButton.setOnClickListener(new CreateMerchantBackListener(
				MerchantActivity.this));
		topBar.rightButton.setOnClickListener(new CreateMerchantSubmitListener(
				MerchantActivity.this));
		CreatMarchentView creatMarchentView = new CreatMarchentView(this);

		// clickWifi is dereferenced without a check; onCreate only reaches this after confirming
		// it is non-null with netType 1.
		creatMarchentView.setSSIDandMac(clickWifi.ssid, clickWifi.routeMac);

		// The located address wins; the WiFi's area is used only when location gives nothing. For
		// example, a null location and area "A" give "A", and both missing give "".
		String address = "";
		if (null != AppState.location
				&& null != AppState.location.getAddrStr()) {
			address = AppState.location.getAddrStr();
		}

		if (address.equals("") && null != clickWifi.area) {
			address = clickWifi.area;
		}

		creatMarchentView.setAddress(address);
		return creatMarchentView;
	}

	/**
	 * 初始化等待审核页面
	 */
	private WaitExamineView initWaitExamineView() {
		topBar.leftButton.setImageResource(R.drawable.top_arrow);
		topBar.titleText.setText(R.string.wait_examine_title);
		topBar.rightButton.setVisibility(View.GONE);
		// The right button is hidden here, so its old listener is dropped as well.
		topBar.rightButton.setOnClickListener(null);
		topBar.leftButton
				.setOnClickListener(new WaitExamineBackListener(this));
		return new WaitExamineView(this);
	}

	/**
	 * 初始化没有数据页面
	 */
	private NoValueView initNoValueView() {
		topBar.leftButton.setImageResource(R.drawable.top_arrow);
		topBar.titleText.setText(R.string.merchant_title);
		topBar.rightButton.setVisibility(View.GONE);
		topBar.rightButton.setOnClickListener(null);
		topBar.leftButton.setOnClickListener(new NoValueBackListener(this));
		NoValueView view = new NoValueView(this);
		String novalue = "请先连接分享成功的WiFi热点！";
		view.setNovalueText(novalue);
		return view;
	}

	/**
	 * 初始化列表MerchantWifiListView
	 */
	private MerchantWifiListView initMerchantWifiListView() {

		topBar.leftButton.setImageResource(R.drawable.top_arrow);
		topBar.titleText.setText(R.string.merchant_title);
		topBar.rightButton.setVisibility(View.VISIBLE);
		topBar.rightButton.setImageResource(R.drawable.icon_add_merchentwifi);
		topBar.leftButton.setOnClickListener(new MerchantWifiBackListener(this));
		topBar.rightButton
				.setOnClickListener(new MerchantWifiAddListener(this));
		// Kept in a field because the popup, back-key, add and result handling all reach the list
		// through it; it stays null for the other three views.
		merchantWifiListView = new MerchantWifiListView(this);
		merchantWifiListView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		return merchantWifiListView;
	}

	/**
	 * 显示普通创建商家页面
	 */
	public void showCreatMarchentView() {
		// Each show method clears the layout before adding, so exactly one content view is present
		// at a time.
		if (this.mainLayout.getChildCount() > 0) {
			this.mainLayout.removeAllViews();
		}
		this.mainLayout.addView(initCreatMarchentView());
	}

	/**
	 * 显示等待审核页面
	 */
	public void showWaitExamineView() {
		if (this.mainLayout.getChildCount() > 0) {
			this.mainLayout.removeAllViews();
		}
		this.mainLayout.addView(initWaitExamineView());
	}

	/**
	 * 显示商家WiFi列表
	 */
	public void showMerchantWiFiListView() {
		if (this.mainLayout.getChildCount() > 0) {
			this.mainLayout.removeAllViews();
		}
		this.mainLayout.addView(initMerchantWifiListView());
	}

	/**
	 * 没有值得页面
	 */
	public void showNoValueView() {
		if (this.mainLayout.getChildCount() > 0) {
			this.mainLayout.removeAllViews();
		}
		this.mainLayout.addView(initNoValueView());
	}

	/**
	 * 显示Popupwindow
	 */
	private void showPopUpDialog() {
		if (merchantWifiListView != null) {
			merchantWifiListView.showPopUpWindow(mainLayout);
		}
	}

	/**
	 * 从相册选择或拍照获取要上传的图片
	 * 
	 * @param type
	 *            1 相册选择，2 拍照
	 * @param isQrCode
	 *            是否是二维码上
	 */
	public void toUpLoadImage(int type, boolean isQrCode) {
		// Type 1 opens the gallery, and isQrCode only chooses the request code. Type 2 always uses
		// PHOTO_GRAPH, so camera photos are later cropped as non-QR at 3:4. Any other type does
		// nothing.
		if (type == 1) {
			Intent choiceImage = new Intent(Intent.ACTION_PICK, null);
			choiceImage.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							"image/*");
			if (isQrCode) {
				startActivityForResult(choiceImage, QRCODE_CHOICE);
			} else {
				startActivityForResult(choiceImage, PHOTO_CHOICE);
			}
		} else if (type == 2) {
			Intent takePhoto = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			File file = new File(AsyncImageLoader.photoDir);
			// The capture target lives in photoDir, so the directory must exist before the camera
			// tries to write there.
			if (!file.exists()) {
				file.mkdirs();
			}
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
			String dateStr = sdf.format(new Date());
			Random ran = new Random();
			String path = dateStr + "_" + ran.nextInt(9999);
			// Stored in the field because the camera returns no path; onActivityResult reopens
			// this file to crop it.
			takePhotoPath = getPhotoPath();
			file = new File(takePhotoPath);
			takePhoto.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
			startActivityForResult(takePhoto, PHOTO_GRAPH);
		}

	}

	/**
	 * 拍照，选图以后，进行裁剪
	 * 
	 * @param uri
	 *            选择图片的地址
	 * @param isQrCode
	 *            是否是二维码
	 */
	private void startPhotoZoom(Uri uri, boolean isQrCode) {

		// The crop writes to a fresh extraPhotoPath. A QR code is cropped 1:1 and a merchant photo
		// 3:4, and the request code later decides the preview's isqrcode flag.
		Intent zoomPhoto = new Intent("com.android.camera.action.CROP");
		zoomPhoto.setDataAndType(uri, "image/*");
		zoomPhoto.putExtra("crop", "true");
		extraPhotoPath = getPhotoPath();
		zoomPhoto.putExtra("output", Uri.fromFile(new File(extraPhotoPath)));
		if (isQrCode) {
			zoomPhoto.putExtra("aspectX", 1);// 宽
			zoomPhoto.putExtra("aspectY", 1);// 高
			startActivityForResult(zoomPhoto, QRCODE_ZOOM);
		} else {
			zoomPhoto.putExtra("aspectX", 3);//宽
			zoomPhoto.putExtra("aspectY", 4);//高
			startActivityForResult(zoomPhoto, PHOTO_ZOOM);
		}
	}

	/**
	 * 获取路径
	 */
	private String getPhotoPath() {
		// The name is photoDir joined directly to a millisecond timestamp, "_", and a random
		// number from 0 to 9998, so photoDir must end with a separator. Two calls in the same
		// millisecond can still collide.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String dateStr = sdf.format(new Date());
		Random ran = new Random();
		String path = AsyncImageLoader.photoDir + dateStr + "_"
				+ ran.nextInt(9999);
		return path;
	}
	
	/**
	 * 从本地选取图片，获取图片的本地路径
	 * @param uri
	 */
	public String getLoalImagePath(Uri uri){
		String[] proj = { MediaStore.Images.Media.DATA };
		// Looks up the file-system DATA column for the picked content URI; returns "" when the
		// query gives no cursor.
		Cursor actualimagecursor = managedQuery(uri, proj, null, null, null);
		String path = "";
		if (actualimagecursor != null) {
			int actual_image_column_index = actualimagecursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			actualimagecursor.moveToFirst();
			path = actualimagecursor
					.getString(actual_image_column_index);
			try{
				// The cursor is closed here only when the SDK string parses below 14; a parse
				// failure is caught and printed, and the path is still returned.
				if(Integer.parseInt(Build.VERSION.SDK) < 14){
					actualimagecursor.close();  
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return path;
	}

	/**
	 * 显示等到提示圆圈
	 * 
	 * @param text
	 */
	public void showSynchroDialog(String text) {
		// The dialog is created once and reused. Its text is updated on every call, even when it
		// is already showing.
		if (proDialog == null) {
			proDialog = new MyProgressDialog(MerchantActivity.this);
			// 点击屏幕不会取消
			proDialog.setCancelable(false);
		}
		if (!proDialog.isShowing()) {
			proDialog.show();
		}
		proDialog.loadingDialogText.setText(text);
	}

	/**
	 * 关于商家
	 */
	public void gotoAboutMerchantAcitivty() {
		Intent intent = new Intent(MerchantActivity.this,
				AboutMerchantAcitivty.class);
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	/**
	 * 添加商家WiFi
	 */
	public void gotoAddMerchantWifiAcitivty() {
		Intent intent = new Intent(MerchantActivity.this,
				AddMerchantActivity.class);
		// 之前已经添加过的wifi就不添加了
		if (merchantWifiListView != null && clickWifi != null) {
			List<MerchantWiFiModel> list = merchantWifiListView
					.getMerchantWiFiList();
			for (MerchantWiFiModel one : list) {

				if (one.routemac.equals(clickWifi.routeMac) && one.statu == 0) {
					clickWifi.netType = -1;
				}
			}
		}
		intent.putExtra("CKICK_WIFI", clickWifi);
		// Request code 3; a child that returns result code 3 triggers a list reload in
		// onActivityResult.
		startActivityForResult(intent, 3);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	/**
	 * 关闭等待的圈圈
	 */
	public void closeSynchroDialog() {
		if (null != proDialog && proDialog.isShowing()) {
			proDialog.dismiss();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 拦截 BACK 键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (merchantWifiListView == null) {
				return super.onKeyDown(keyCode, event);
			} else {
				// When the list's dialog was open and gets closed, the method returns without
				// calling super, so that back press does not finish the activity.
				if (merchantWifiListView.closeMerchantDialog()) {
					return false;
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void finish() {
		super.finish();
		// Every finish, including back presses handled by super, plays the right-slide exit
		// animation.
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Result codes are checked before request codes, so any child returning 3 reloads the list
		// and any returning 4 reloads the header data.
		if (resultCode == 3) {
			if (merchantWifiListView != null) {
				merchantWifiListView.getWifiList();
			}
		} else if (resultCode == 4) {
			if (merchantWifiListView != null) {
				merchantWifiListView.getHeadData();
			}
		} else {
			switch (requestCode) {
			case PHOTO_GRAPH:// 拍照
				// The crop is started only if the camera actually wrote the file; otherwise
				// nothing happens.
				if (takePhotoPath != null && !takePhotoPath.equals("")) {
					File file = new File(takePhotoPath);
					if (file.exists()) {
						startPhotoZoom(Uri.fromFile(file), false);
					}
				}
				break;
			case PHOTO_ZOOM:// 相册缩放图片后响应

				// The cropped photo opens in the preview with request code 4 so a result code of 4
				// can refresh the header.
				if (extraPhotoPath != null && !extraPhotoPath.equals("")) {
					File f = new File(extraPhotoPath);
					if (f != null && f.exists()) {
						Intent intent = new Intent(MerchantActivity.this,PreViewActivity.class);
						intent.putExtra("path", extraPhotoPath);
						intent.putExtra("isqrcode", false);
						startActivityForResult(intent, 4);
					}
				}

				// The uncropped camera file is deleted once the crop has returned; a gallery pick
				// leaves takePhotoPath empty or stale, in which case nothing matching is removed.
				if (takePhotoPath != null && !takePhotoPath.equals("")) {
					File file = new File(takePhotoPath);
					if (file.exists()) {
						file.delete();
					}
				}
				break;
			case QRCODE_ZOOM:

				if (extraPhotoPath != null && !extraPhotoPath.equals("")) {
					File f = new File(extraPhotoPath);
					if (f != null && f.exists()) {
						Intent intent = new Intent(MerchantActivity.this,PreViewActivity.class);
						intent.putExtra("path", extraPhotoPath);
						intent.putExtra("isqrcode", true);
						startActivityForResult(intent, 4);
					}
				}
				break;
			case QRCODE_CHOICE:// 选择二维码图片
				// A cancelled pick gives null data and returns without calling super; otherwise
				// the chosen URI goes straight to the crop.
				if (data != null) {
					Uri uri = data.getData();
					startPhotoZoom(uri, true);
					break;
				}
				return;
			case PHOTO_CHOICE:// 选择商家图片
				if (data != null) {
					Uri uri = data.getData();
					startPhotoZoom(uri, false);
					break;
				}
				return;
			}
		}
		// Reached for the refresh codes and every handled or unmatched request, but not for the
		// null-data pick cases above.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
