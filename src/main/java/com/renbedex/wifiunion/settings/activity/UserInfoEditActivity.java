/*
 * Lets the signed-in user view and edit their avatar, sex and age, and log out. onCreate looks up
 * the views and sends row and button clicks to onClick. It then fills the rows from
 * AppConfig.currentMember's union info, or from stored QQ or WeChat JSON, which also makes those
 * rows read-only. A new avatar is picked from the gallery or taken with the camera, then cropped,
 * shown and uploaded; protraitPath and protraitFile are shared across the chained
 * startActivityForResult calls. finish() compares the values on screen with currentMember and asks
 * before leaving when they differ, and logout runs VisitorLoginTask behind a progress dialog.
 */
package com.renbedex.wifiunion.settings.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;
import com.renbedex.base.BaseSwipeBackActivity;
import com.renbedex.base.ui.DialogListView;
import com.renbedex.base.ui.DialogPwdin;
import com.renbedex.base.ui.MyProgressDialog;
import com.renbedex.base.ui.TopBar;
import com.renbedex.base.util.FileUtil;
import com.renbedex.base.util.PreferenceUtil;
import com.renbedex.base.util.ToastUtil;
import com.renbedex.wifiunion.R;
import com.renbedex.wifiunion.api.FileUploader;
import com.renbedex.wifiunion.async.listener.ResponseListener;
import com.renbedex.wifiunion.comm.AppConfig;
import com.renbedex.wifiunion.startup.AppInitializer;
import com.renbedex.wifiunion.executor.ExecutorHelper;
import com.renbedex.wifiunion.tryluck.joke.common.util.StringUtil;
import com.renbedex.wifiunion.wifi.list.MenuItemAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import listener.OnPickerSelectListener;
import ui.IconSelectView;
import ui.UIDatePicker;

/**
 * 
 * @className UserInfoEditActivity
 * @description 用户信息编辑(下拉菜单)
 */
public class UserInfoEditActivity extends BaseSwipeBackActivity implements OnClickListener {

	// 性别 const for sex
	private final int[] sexRes = { R.string.user_info_male,   R.string.user_info_female };
	private TopBar topBar;
	private LinearLayout layoutIcon;
	private LinearLayout layoutSex;
	private LinearLayout layoutAge;
	private Button btnUserInfoBind;
	private Button btnUserInfoLoginOut;
	private Context mContext;
	private ImageView imgUserInfoIcon;
	TextView		  tvUserInfoSex;
	TextView          tvUserInfoAge;
	private UIDatePicker uiDatepicker;  // 生日年龄 dialog
	Dialog dialog;                      // 性别 dialog 
	public MenuItemAdapter dListAdapter;  // 性别选择item dialog
	public DialogListView  dListView;     //  性别选择item dialog
	Intent myIntent;
	/**
	 * Created the first time finish() finds changes and reused after that; finish() only sets its
	 * title and buttons when it is not already showing.
	 */
	DialogPwdin aialogPwdin               = null; // 上传修改信息确认 dialog
	/**
	 * Holds either a remote icon URL or a local file path under FILE_SAVEPATH. finish() compares
	 * it with currentMember's icon URL to decide whether the avatar changed, and both temp-file
	 * methods overwrite it as soon as they create a target file.
	 */
	String protraitPath                   = ""; // 图像路径 +文件名
	/**
	 * Set only by a successful upload and null until then, so a cancelled pick before any upload
	 * falls back to the member's icon URL.
	 */
	String uploadedIconUrl                = null; // 最近一次上传成功的头像地址
	Handler handler                       = new Handler();
	/**
	 * Built once in initData and used for every avatar load, so loading, empty-URI and failure
	 * cases all show user_icon_default.
	 */
	private DisplayImageOptions options   = null; // 头像下载配置参数

	// 相册 摄像 截图
	private Uri origUri; // 原始图片存放的地址
	/**
	 * Target URI of the crop step; both temp-file methods recompute it.
	 */
	private Uri cropUri;             // 剪切后 图片存放的地址
	/**
	 * The crop result is read back from this file in onActivityResult before the upload.
	 */
	private File protraitFile;      // 文件
	/**
	 * Used as both outputX and outputY, so the cropped avatar is 50 by 50 pixels.
	 */
	private static final int CROP = 50; // 截图像素

	/* 请求码 */
	public static final int REQUEST_CODE_GETIMAGE_BYSDCARD = 0;
	public static final int REQUEST_CODE_GETIMAGE_BYCAMERA = 1;
	public static final int REQUEST_CODE_GETIMAGE_BYCROP = 2;

	/**
	 * Evaluated once when the class loads; both temp-file methods create this directory when it
	 * does not exist.
	 */
	public static final String FILE_SAVEPATH = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/renbedex/userPhoto/"; // sd卡的路径
	/**
	 * Only closes the progress dialog, so the screen stays open.
	 */
	Runnable errorRunable = new LogoutFailRunnable();
	
	/**
	 * Calls super.finish directly, which skips the change prompt in the overridden finish().
	 */
	Runnable closeProgressRunable = new LogoutSuccessRunnable(); // 注销成功结束当前界面

	/**
	 * Created lazily by showProgressDialog and set back to null when dismissed, so each show after
	 * a close builds a new dialog.
	 */
	private MyProgressDialog proDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_user_info_edit);
		// Must run before bindListener and initData, which use the view fields it fills.
		initHolder();
		bindListener();
		initData();
	}

	/**
	 * 绑定监听器的方法
	 */
	private void bindListener() {
		 layoutIcon.setOnClickListener(this);
		 layoutSex.setOnClickListener(this);
		 layoutAge.setOnClickListener(this);
		 btnUserInfoBind.setOnClickListener(this);
		 btnUserInfoLoginOut.setOnClickListener(this);
	}

	/**
	 *  初始化数据的方法
	 */
	@SuppressWarnings({ "deprecation", "static-access" })
	@SuppressLint("SimpleDateFormat")
	private void initData() {
		// 下载头像配置策略
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.user_icon_default) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.user_icon_default) // 设置图片Uri為空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.user_icon_default) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.displayer(new RoundedBitmapDisplayer(90)) 
				.build(); // 创建配置过的DisplayImageOption对象

		myIntent = getIntent();
		// 初始化标题栏
		topBar.leftButton.setImageResource(R.drawable.back);
		topBar.titleText.setText("用户设置");
		// The back arrow goes through onBackPressed, the same path as the system back key.
		topBar.leftButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				UserInfoEditActivity.this.onBackPressed();
			}
		});
		// An empty value means the app's own account, "qq" or "weixin" selects the matching stored
		// profile JSON, and any other value leaves the rows as the layout defines them.
		String userName = PreferenceUtil.getPreference("login_third_part");
		if (TextUtils.isEmpty(userName)) {
			String unionInfo = AppConfig.currentMember.getUnionInfo();
			if (!TextUtils.isEmpty(unionInfo)) {
				// getString throws on a missing key, so fields parsed before the failing key keep
				// their new values and later ones keep their old values; the exception is only
				// printed.
				try {
					JSONObject unoinJson = new JSONObject(unionInfo);
					AppConfig.currentMember.setIconUrl(unoinJson
							.getString("iconUrl"));
					AppConfig.currentMember.setSex(unoinJson.getString("sex"));
					AppConfig.currentMember.setAge(unoinJson.getString("age"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				ImageLoader.getInstance().displayImage(
						AppConfig.currentMember.getIconUrl(), imgUserInfoIcon,
						options);
				// Seeding protraitPath with the current URL makes finish() treat the avatar as
				// unchanged until a new one is chosen.
				protraitPath = AppConfig.currentMember.getIconUrl();
				tvUserInfoSex.setText(AppConfig.currentMember.getSex());
				tvUserInfoAge.setText(AppConfig.currentMember.getAge());
			}
		} else {
			// qq
			if ("qq".equals(userName)) {
				// Third-party profiles are read-only here: clicks on the avatar and sex rows are
				// removed and the age row is hidden.
				layoutIcon.setOnClickListener(null);
				layoutSex.setOnClickListener(null);
				String qqJson = PreferenceUtil.getPreference("qq_json_result");
				// 隐藏年龄一栏
				layoutAge.setVisibility(View.GONE);
				// With no stored profile, the avatar and sex rows are hidden as well, so none of
				// the three rows is shown.
				if (TextUtils.isEmpty(qqJson)) {
					layoutIcon.setVisibility(android.view.View.GONE);
					layoutSex.setVisibility(android.view.View.GONE);
				} else {
					try {
						JSONObject jsonOject = new JSONObject(qqJson);
						if (!TextUtils.isEmpty(jsonOject.getString("gender"))) {
							tvUserInfoSex.setText(jsonOject.getString("gender"));// 性别
						} else {
							tvUserInfoSex.setText("");
						}
						//让修改性别的箭头不显示
						layoutSex.getChildAt(2).setVisibility(android.view.View.GONE);
						ImageLoader.getInstance().displayImage(
								jsonOject.getString("figureurl_qq_2"),
								imgUserInfoIcon, options);
						//让修改图片的箭头不显示
						layoutIcon.getChildAt(2).setVisibility(android.view.View.GONE);
						
					} catch (JSONException e) {
						// An empty URI makes the image loader show user_icon_default, through
						// showImageForEmptyUri.
						tvUserInfoSex.setText("");
						//让修改性别的箭头不显示
						layoutSex.getChildAt(2).setVisibility(android.view.View.GONE);
						ImageLoader.getInstance().displayImage("", imgUserInfoIcon,
								options);
						//让修改图片的箭头不显示
						layoutIcon.getChildAt(2).setVisibility(android.view.View.GONE);
					}
				}
			} else if ("weixin".equals(userName)) {
				layoutIcon.setOnClickListener(null);
				layoutSex.setOnClickListener(null);
				String weixinJson = PreferenceUtil.getPreference("weixin_json_result");
				// 隐藏年龄一栏
				layoutAge.setVisibility(View.GONE);
				if (TextUtils.isEmpty(weixinJson)) {
					layoutIcon.setVisibility(android.view.View.GONE);
					layoutSex.setVisibility(android.view.View.GONE);
				} else {
					try {
						JSONObject jsonOject = new JSONObject(weixinJson);
						String sex = jsonOject.getString("sex");
						if (!TextUtils.isEmpty(sex)) {
							// WeChat sends sex as a code: "1" shows 男, "2" shows 女, and any other
							// value shows an empty label.
							if ("1".equals(sex)) {
								tvUserInfoSex.setText("男");
							} else if ("2".equals(sex)) {
								tvUserInfoSex.setText("女");
							} else {
								tvUserInfoSex.setText("");
							}
						} else {
							tvUserInfoSex.setText("");
						}
						//让修改性别的箭头不显示
						layoutSex.getChildAt(2).setVisibility(android.view.View.GONE);
						ImageLoader.getInstance().displayImage(
								jsonOject.getString("headimgurl"),
								imgUserInfoIcon, options);
						//让修改图片的箭头不显示
						layoutIcon.getChildAt(2).setVisibility(android.view.View.GONE);
						
					} catch (JSONException e) {
						tvUserInfoSex.setText("");
						//让修改性别的箭头不显示
						layoutSex.getChildAt(2).setVisibility(android.view.View.GONE);
						ImageLoader.getInstance().displayImage("", imgUserInfoIcon,
								options);
						//让修改图片的箭头不显示
						layoutIcon.getChildAt(2).setVisibility(android.view.View.GONE);
					}
				}
			}

		}
	}

	/**
	 * 	获取控件引用的方法
	 */
	private void initHolder() {
		topBar = (TopBar) findViewById(R.id.activity_userinfo_main_top);
		layoutIcon = (LinearLayout) findViewById(R.id.layoutIcon);
		layoutSex = (LinearLayout) findViewById(R.id.layoutSex);
		layoutAge = (LinearLayout) findViewById(R.id.layoutAge);
		btnUserInfoBind = (Button) findViewById(R.id.btnUserInfoBind);
		btnUserInfoLoginOut = (Button) findViewById(R.id.btnUserInfoLoginOut);
		imgUserInfoIcon = (ImageView) findViewById(R.id.imgUserInfoIcon);
		tvUserInfoSex = (TextView) findViewById(R.id.tvUserInfoSex);
		tvUserInfoAge = (TextView) findViewById(R.id.tvUserInfoAge);
	}

	@SuppressWarnings({ "deprecation", "deprecation" })
	public void onClick(View v) {
		// Rows and buttons are matched by identity against the fields filled in initHolder.
		if (v == layoutIcon) {
			// Offers two entries; the touch listener maps row index 0 to the gallery and index 1
			// to the camera.
			IconSelectView iconSelectView = new IconSelectView(v.getContext());
			List<String> list = new ArrayList<String>();
			list.add("相册");
			list.add("相机");
			iconSelectView.setList(list, false);
			iconSelectView.showPhoneView(v);
			iconSelectView.setTouchListener(
					new IconSelectTouchListener(iconSelectView));
			
		} else if (v == layoutSex) {
			selectSex("请选择性别", sexRes);
		}else if(v == layoutAge){
			// The picker is built once and reused, but each click attaches a new callback, which
			// records today's date when it is created.
			if(uiDatepicker == null){
				uiDatepicker = new UIDatePicker(mContext);
			}
			uiDatepicker.setOnPickerSelectListener(new UserAgeSelectCallback());
			uiDatepicker.show();

		}else if (v != btnUserInfoBind && v == btnUserInfoLoginOut){
			// The dialog cannot be cancelled, so it stays up until closeProgressDialog is called.
			showProgressDialog("正在注销，请稍候...");
			MobclickAgent.onEvent(UserInfoEditActivity.this, "Functionview_loginout");				
			visitorLogin();
		}
	}
	
	/* 头像  点击事件处理 */
	private class IconSelectTouchListener implements View.OnTouchListener {
		
		private IconSelectView iconSelectView;


		IconSelectTouchListener(IconSelectView iconSelectView) {
			this.iconSelectView = iconSelectView;
		}

		
		// 选择头像
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// selectLine is read when the touch happens; 0 and 1 are the two entries added in
			// onClick, and any other value dismisses the chooser. Returning false does not consume
			// the event.
			switch (iconSelectView.selectLine) {
			case 0:
				// 从相册选择图片
				startImagePick();
				
				break;
			case 1:
				// 从相机裁剪图片
				startActionCamera();
				break;
			default:
				iconSelectView.dismiss();
				break;
			}
			return false;
		}
	}

	/*  性别 下拉菜单 */
	private class SelectItemClickListener implements OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Takes the label from the tapped row, so tvUserInfoSex holds the displayed text that
			// finish() later compares with the member's sex.
			TextView sexText = (TextView) view.findViewById(R.id.dialog_item_name);
			tvUserInfoSex.setText(sexText.getText().toString());
			dialog.dismiss();
		}
	}
	
	// 选择头像按钮事件
	@SuppressWarnings("static-access")
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// On cancel or failure, protraitPath goes back to the last uploaded avatar URL, or to the
		// member's icon URL when nothing was uploaded.
		if (resultCode != Activity.RESULT_OK) {//失败&取消
			protraitPath = uploadedIconUrl != null ? uploadedIconUrl : AppConfig.currentMember.getIconUrl();
			return;
		}
		
		switch (requestCode) {
		case REQUEST_CODE_GETIMAGE_BYSDCARD:
			// The cropped image is read from protraitFile, which getUploadTempFile set as the crop
			// output before the crop started.
			if (!StringUtil.isEmpty(protraitPath) && protraitFile.exists()) {
				FileInputStream fis = null;
				try {
					fis = new FileInputStream(protraitFile);
					// The bitmap is decoded only for display; the upload sends the file itself.
					Bitmap bitmap = BitmapFactory.decodeStream(fis, null, null);
					imgUserInfoIcon.setImageBitmap(bitmap);
					showProgressDialog("正在上传图片...");
					// AvatarUploadCallback closes the progress dialog on both success and error.
					FileUploader.upload(protraitFile, new AvatarUploadCallback());
					
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					try {
						// fis stays null if opening the file failed; the exception that follows
						// here is swallowed together with any close failure.
						fis.close();
					} catch (Exception e) {
					}
				}
			} else {
				ToastUtil.show("图片不存在，请重新选择", 0);
			}

			break;
		case REQUEST_CODE_GETIMAGE_BYCROP:
			// A gallery pick returns the chosen image URI in data, while the camera wrote to
			// origUri, which was set when the capture started.
			startActionCrop(data.getData()); // 选择图片后裁剪
			break;
		case REQUEST_CODE_GETIMAGE_BYCAMERA:
			startActionCrop(origUri);// 拍照后裁剪
			break;
		// An OK result for request code 99 schedules a login through AppInitializer.
		case 99:
			AppInitializer.scheduleLogin();
			break;
		}
	}

	/**
	 * Both outcomes close the progress dialog opened before the upload and show a toast.
	 */
	class AvatarUploadCallback implements ResponseListener {
		// FileUploader answers with the uploaded URL, or an empty text when the upload failed.
		@Override
		public void onResponse(Object result) {
			if (result == null || TextUtils.isEmpty(result.toString())) {
				onError("上传图片失败，请重试");
			} else {
				onSuccess(result.toString());
			}
		}

		public void onSuccess(String url) {
			closeProgressDialog();

			ToastUtil.show("头像上传成功！", 0);
			// Storing the URL in both fields makes finish() see a changed avatar, and a later
			// cancelled pick restores this URL.
			protraitPath = url;
			uploadedIconUrl = url;
		}

		public void onError(String errMsg) {
			closeProgressDialog();
			ToastUtil.show(errMsg, 0);
		}

		public void onFinished() {

		}
		
	}
	
	/**注销失败时关闭进度对话框*/
	private class LogoutFailRunnable implements Runnable {
		public void run() {
			closeProgressDialog();
		}
	}
	
	private class LogoutSuccessRunnable implements Runnable{
			
			
			public void run() {
				closeProgressDialog();
				UserInfoEditActivity.super.finish();
			}
		}

	/**
	 * Does nothing when no dialog is showing. After dismissing, the field is cleared so the next
	 * showProgressDialog builds a new dialog.
	 */
	public void closeProgressDialog() {
		if (proDialog != null && proDialog.isShowing()) {
			proDialog.dismiss();
			proDialog = null;
		}
	}
	
	@Override
	public void finish() {
		// Runs on every close request, including the back arrow, and compares the sex, age and
		// avatar on screen with currentMember.
		String otherUserInfo = PreferenceUtil.getPreference("login_third_part");
		String sex = tvUserInfoSex.getText().toString().trim();
		String age = tvUserInfoAge.getText().toString().trim();
		// 没做过改变且不属于第三方登录，或属于qq、微信登录时直接结束
		if (sex.equals(AppConfig.currentMember.getSex())
				&& age.equals(
						AppConfig.currentMember.getAge())
				&& protraitPath
						.equals(AppConfig.currentMember.getIconUrl())
				&& TextUtils.isEmpty(otherUserInfo)
				|| "qq".equals(otherUserInfo)
				|| "weixin".equals(otherUserInfo)) {
			// && binds tighter than ||, so the screen closes directly when nothing changed on the
			// app's own account, or at once for qq and weixin logins whatever is on screen. For
			// example, an own account whose age text changed falls through to the prompt.
			super.finish();
		} else {// 否则的话就是要修改个人信息然后点击了菜单的上一页
			// The prompt is built once, but the upload button gets a new UploadClickListener
			// carrying the current sex and age each time the prompt is shown.
			if (aialogPwdin == null) {
				 aialogPwdin = new DialogPwdin(mContext);
			}
			if (!aialogPwdin.isShowing()) {
				aialogPwdin.show();
				aialogPwdin.setDialogTitle("上传修改信息", "");
				aialogPwdin.leftButton.setText("上传");
				aialogPwdin.leftButton.setOnClickListener(new UploadClickListener(this, sex, age));
				aialogPwdin.rightButton.setText("取消");
				aialogPwdin.rightButton.setOnClickListener(new CancelClickListener());
				aialogPwdin.getCenterView().removeAllViews();
			}
		}
	}

	/**
	 * 上传修改信息提示 dialog的取消按钮 的事件
	 * 
	 * @className CancelClickListener
	 */
	private class CancelClickListener implements OnClickListener {
		@Override
		public void onClick(View arg0) {
			// Discards the edits; super.finish bypasses the comparison in finish(), which would
			// otherwise show the prompt again.
			aialogPwdin.dismiss();
			UserInfoEditActivity.super.finish();
		}
	}

	/**
	 * 通过选择本地图片修改头像
	 */

	private void startImagePick() {
		// The result comes back under REQUEST_CODE_GETIMAGE_BYCROP, which sends the picked URI on
		// to the crop step.
		Intent intent = new Intent(Intent.ACTION_PICK,
				android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCROP);
	}

	/**
	 * 通过拍照修改头像
	 */
	private void startActionCamera() {

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		// getCameraTempFile returns null when external storage is not mounted, so no output file
		// is set then.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, getCameraTempFile());

		startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCAMERA);
	}

	/**
	 * 裁剪图片方法实现
	 */
	@SuppressWarnings("static-access")
	private void startActionCrop(Uri data) {
		// Uses the system crop action with a square 1:1 ratio and CROP-sized output, scaled up
		// when the source is smaller. The output goes to the file from getUploadTempFile, and the
		// result returns under REQUEST_CODE_GETIMAGE_BYSDCARD.
		Intent intent = new Intent("com.android.camera.action.CROP");

		intent.setDataAndType(data, "image/*");

		intent.putExtra("output", getUploadTempFile(data));

		intent.putExtra("crop", "true");

		intent.putExtra("aspectX", 1);

		intent.putExtra("aspectY", 1);

		intent.putExtra("outputX", CROP);

		intent.putExtra("outputY", CROP);

		intent.putExtra("scale", true);

		intent.putExtra("scaleUpIfNeeded", true);

		startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYSDCARD);
	}

	/**
	 * 生成拍照图片的临时文件Uri
	 */
	final Uri getCameraTempFile() {
		// Returns null when storage is not mounted, leaving protraitPath and the URIs unchanged.
		Uri temphead = null;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {

			File saveDir = new File(FILE_SAVEPATH);

			if (!saveDir.exists()) {

				saveDir.mkdirs();

			}
			SimpleDateFormat formartter = new SimpleDateFormat("yyyyMMddHHmmss");
			// The timestamp has one-second resolution, so two shots in the same second get the
			// same file name.
			String filename = formartter.format(new Date());

			filename = "renbedex_camera_" + filename + ".jpg";

			protraitPath = FILE_SAVEPATH + filename;

			protraitFile = new File(protraitPath);

			cropUri = Uri.fromFile(protraitFile); // 转化Uri

			// origUri points at the same file; onActivityResult passes it to the crop step after
			// the shot.
			origUri = cropUri;

			temphead = cropUri;
		}
		return temphead;

	}

	/**
	 * 生成裁剪后图片的存放Uri
	 */
	@SuppressLint("SimpleDateFormat")
	@SuppressWarnings("static-access")
	private Uri getUploadTempFile(Uri uri) {
		// Also returns null when storage is not mounted, so the crop then gets no output extra.
		Uri headUri = null;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File saveDir = new File(FILE_SAVEPATH);
			if (!saveDir.exists()) {
				saveDir.mkdirs();
			}

			SimpleDateFormat formartter = new SimpleDateFormat("yyyyMMddHHmmss");
			String timeStamp = formartter.format(new Date());

			//先按非标准Uri转换路径
			String imgPath = getAbsolutePathFromNoStandardUri(uri);
			if(StringUtil.isEmpty(imgPath)){//如果是content格式
				imgPath = getAbsoluteImagePath(UserInfoEditActivity.this,uri);
			}
			
			String ext = null;
			FileUtil.getInstance();
			// Whatever FileUtil.getFileFormat returns for the source path becomes the extension,
			// with jpg used when it is empty.
			ext = FileUtil.getFileFormat(imgPath);
			if(StringUtil.isEmpty(ext)){
				ext = "jpg";//默认jpg格式
			}

			String fileName = "renbedex_crop_" + timeStamp +"." +ext;

			// This replaces the camera path, so protraitFile now names the crop output that
			// onActivityResult reads.
			protraitPath = FILE_SAVEPATH + fileName;

			protraitFile = new File(protraitPath);

			cropUri = Uri.fromFile(protraitFile); // 转化Uri

			headUri = cropUri;
		}

		return headUri;
	}

	/**
	 * 通过媒体库查询uri对应的图片路径
	 * @param activity
	 * @param uri
	 * @return 图片路径，查不到时为空字符串
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	public static String getAbsoluteImagePath(Activity activity, Uri uri) {
		// Returns an empty string when the query gives no cursor or no rows.
		String imagePath = "";
		// managedQuery leaves the cursor to the activity's lifecycle, so it is not closed here.
		Cursor cursor = activity.managedQuery(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			// getColumnIndexOrThrow throws if the provider has no DATA column.
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			if (cursor.getCount() > 0 && cursor.moveToFirst()) {
				imagePath = cursor.getString(column_index);
			}
		}
		return imagePath;
	}
	
	/**
	 * 获取uri的绝对路径
	 * @Description 不标准的uri 标准化处理
	 * @param mUri
	 * @return
	 */
	public static String getAbsolutePathFromNoStandardUri(Uri mUri) {
		String filePath = null;

		// Decoding first lets escaped characters such as %20 match the prefixes and come out
		// decoded in the path.
		String mUriString = mUri.toString();
		mUriString = Uri.decode(mUriString);

		String pre1 = "file://" + SDCARD + File.separator;
		String pre2 = "file://" + SDCARD_MNT + File.separator;

		if (mUriString.startsWith(pre1)) {
			filePath = Environment.getExternalStorageDirectory().getPath()
					+ File.separator + mUriString.substring(pre1.length());
		} else if (mUriString.startsWith(pre2)) {
			filePath = Environment.getExternalStorageDirectory().getPath()
					+ File.separator + mUriString.substring(pre2.length());
		}
		
		
		return filePath;
	}
	/**
	 * Mount-point prefixes checked by getAbsolutePathFromNoStandardUri.
	 */
	public static final String SDCARD_MNT = "/mnt/sdcard";
	public static final String SDCARD = "/sdcard";
	
	/** 展示进度对话框 */
	public void showProgressDialog(String text) {
		// Made non-cancelable, so the back key cannot dismiss it during logout or an upload.
		if (proDialog == null) {
			proDialog = new MyProgressDialog(UserInfoEditActivity.this);
			proDialog.setCancelable(false);
		}
		if (!proDialog.isShowing()) {
			proDialog.show();
		}
		// The text is set even when the dialog is already showing, so a second call only changes
		// its label.
		proDialog.loadingDialogText.setText(text);
	}
	
	
	
	@Override
	protected void onResume() {
		// Runs on every resume, so the bind and logout buttons reflect the login state after
		// returning from LoginActivity.
		String userName = PreferenceUtil.getPreference("login_third_part");
		if(!TextUtils.isEmpty(userName)){
			btnUserInfoBind.setVisibility(View.VISIBLE);
			// A third-party login whose member is missing, or whose username still starts with
			// weixin or qq, is offered binding through LoginActivity.
			if(AppConfig.currentMember == null || AppConfig.currentMember.getUsername().startsWith("weixin") || AppConfig.currentMember.getUsername().startsWith("qq")){
				btnUserInfoBind.setText(R.string.bind_wifiunion);
				btnUserInfoBind.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent bindIntent = new Intent(mContext, LoginActivity.class);
						startActivity(bindIntent);
					}
				});
			}else{
				String username = AppConfig.currentMember.getUsername();
				// Masks the bound name to its first and last three characters; for example,
				// 13812345678 shows as 138****678.
				btnUserInfoBind.setText("已绑定"+"\t\t"+username.substring(0,3)+"****"+username.substring(username.length()-3, username.length()));
				btnUserInfoBind.setOnClickListener(null);
				btnUserInfoBind.setCompoundDrawables(null, null, null, null);
			}
		}else{
			btnUserInfoBind.setVisibility(android.view.View.GONE);
			btnUserInfoBind.setOnClickListener(null);
			// The own-account branch hides logout when there is no member or the username starts
			// with yk; the third-party branch leaves the logout button as it is.
			if(AppConfig.currentMember == null || AppConfig.currentMember.getUsername().startsWith("yk")){
				btnUserInfoLoginOut.setVisibility(View.GONE);
			}else{
				btnUserInfoLoginOut.setVisibility(View.VISIBLE);
			}
		}
		super.onResume();
	}
	
	/**
	 * 用户游客注销
	 */
	private void visitorLogin() {
		// The activity is passed to VisitorLoginTask. The non-cancelable dialog shown before this
		// call stays until closeProgressDialog runs, as it does in errorRunable and
		// closeProgressRunable.
		ExecutorHelper.executeTask(new VisitorLoginTask(this));
	}
	
	private class UserAgeSelectCallback implements OnPickerSelectListener{
		/**
		 * Calendar months are 0-based, so 1 is added before comparing with values[1].
		 */
		int[] currentDate = {
				Calendar.getInstance().get(Calendar.YEAR),
				Calendar.getInstance().get(Calendar.MONTH) + 1,
				Calendar.getInstance().get(Calendar.DAY_OF_MONTH) };
		@Override
		public void onSelect(int[] values) {
			// The picker closes before the value is checked, so it closes even when the choice is
			// rejected.
			this.onDismiss();
			StringBuffer bufferTemp = new StringBuffer();
			// The date is caught only when year, month and day are each at least today's values;
			// choosing today's date, for example, shows no_modify.
			if(values[0]>=currentDate[0] && values[1]>=currentDate[1] && values[2]>=currentDate[2]){
				//选的日期超过现在的日期
				tvUserInfoAge.setText(R.string.no_modify);
				return;
			}else
			if(values[1]==0){
				tvUserInfoAge.setText(R.string.no_modify);
				return;
			}else{
				// Builds yyyy-MM-dd with the month and day zero-padded; for example, {1990, 3, 7}
				// gives 1990-03-07 and {1990, 11, 25} gives 1990-11-25.
				bufferTemp.append(values[0]).append("-");
	            if(values[1] < 10){
	            	bufferTemp.append("0").append(values[1]).append("-");
					if(values[2] < 10){
						bufferTemp.append("0").append(values[2]);
					}else{
						bufferTemp.append(values[2]);
					}
				}else{
					bufferTemp.append(values[1]).append("-");
					if(values[2] < 10){
						bufferTemp.append("0").append(values[2]);
					}else{
						bufferTemp.append(values[2]);
					}
				}
            }
			
		    tvUserInfoAge.setText(bufferTemp.toString());
		}

		@Override
		public void onDismiss() {
			if(uiDatepicker!=null && uiDatepicker.isShowing())
				uiDatepicker.dismiss();
		}
	}
	
	@SuppressWarnings("deprecation")
	private void selectSex(String title, int[] items) {
		  if (dialog == null) { 
		   dialog = new Dialog(mContext, R.style.MyDialog);
		  } 
	      if (dListView == null) {
	    	  dListView = new DialogListView(mContext);
	      }
	      
	      // A new adapter is built on every call while the dialog and list view are reused; the
	      // items are string resource IDs, here sexRes.
	      dListAdapter = new MenuItemAdapter(mContext, items);
	      dListView.listView.setAdapter(dListAdapter);
	      dListView.titleText.setTextSize(18);
	      dListView.titleText.setText(title);
	      // Item clicks copy the row label into tvUserInfoSex and dismiss the dialog.
	      dListView.listView.setOnItemClickListener(new SelectItemClickListener());
	      dialog.setContentView(dListView);
		  dialog.show(); 
	 } 
}
