/*
 * Sets up process-wide services when the application starts. onCreate creates the static
 * main-thread handler first, because runOnUiThread and every posted task depend on it. It then
 * wires the Baidu location client to LocationListener, records package info and the data directory
 * in AppConfig, and opens the database. Next it attaches the Umeng push handlers and configures
 * the image loader and the WeChat API. Location results travel LocationListener →
 * LocationResultTask on the handler → baiduListener. The push handlers share the notification
 * field with this class.
 */
package com.renbedex;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.GeofenceClient;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.SDKInitializer;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.renbedex.base.cache.DbHelper;
import com.renbedex.base.ui.PushNotification;
import com.renbedex.base.util.AppInitializer;
import com.renbedex.base.util.PreferenceUtil;
import com.renbedex.base.util.ToastUtil;
import com.renbedex.wifiunion.WifiConnectionManager;
import com.renbedex.wifiunion.comm.AppConfig;
import com.renbedex.wifiunion.executor.ExecutorHelper;
import com.renbedex.wifiunion.location.BaiduLocationCallback;

import java.io.File;
import java.io.FileNotFoundException;

public class RenbedexApplication extends Application
{
	private static final String TAG = RenbedexApplication.class.getName();

	private WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();

	public static Context applicationContext = null;

	public static TelephonyManager telephonyManager;
	/**
	 * Created in onCreate on the main thread; calling runOnUiThread before then throws
	 * NullPointerException.
	 */
	static Handler handler;

	public WindowManager.LayoutParams getMywmParams()
	{
		return wmParams;
	}

	public LocationClient mLocationClient;
	public LocationListener mMyLocationListener;
	public Vibrator mVibrator;
	private PushAgent mPushAgent;
	
	public static IWXAPI weixinApi;

	public GeofenceClient mGeofenceClient;
	
	private UmengMessageHandler messageHandler = new PushMessageHandler(this);
	
	private UmengNotificationClickHandler notificationClickHandler = new PushClickHandler(this);
	
	/**
	 * Opens the "wifiunion" database and migrates it by stored version. Version 0 is upgraded
	 * directly. Version 1 first resets preferences and then upgrades. Any other version is left as
	 * is.
	 */
	private void createOrOpenDatabase()
	{
		try
		{
			DbHelper.getInstance().open("wifiunion");
			int databaseVersion = DbHelper.getInstance().getVersion();
			if (databaseVersion == 0)
			{
				DbHelper.getInstance().upgradeSchema();				
			} 
			else if (databaseVersion == 1)
			{
				/* 数据库版本为1时重置PreferenceUtil */
				PreferenceUtil.reset();
				DbHelper.getInstance().upgradeSchema();
			}
		} 
		catch (NullPointerException e2) {
			DbHelper.getInstance().setContext(this);
		}
		catch (FileNotFoundException e2) {
			e2.printStackTrace();
		}
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		handler = new Handler();
		AppInitializer.getInstance().init(getApplicationContext());
		applicationContext = getApplicationContext();
        mLocationClient = new LocationClient(getApplicationContext());
        // The listener must be registered before any location request, or fixes are not delivered
        // to LocationResultTask.
        mMyLocationListener = new LocationListener();
        mLocationClient.registerLocationListener(mMyLocationListener);
        SDKInitializer.initialize(this);
        mGeofenceClient = new GeofenceClient(getApplicationContext());
        mVibrator = (Vibrator)getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
		telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		WifiConnectionManager.getInstance().setContext(this);
		try
		{
			final PackageInfo pi = getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0);
			// Both serverVersion and versionName start as the installed version name.
			AppConfig.serverVersion = AppConfig.versionName = pi.versionName;
			AppConfig.packageName = pi.packageName;
		}
		catch(final PackageManager.NameNotFoundException e)
 		{
			e.printStackTrace();
		}
		File dirFile = null;
		final String sdcardState = Environment.getExternalStorageState();
		boolean sdcardExist = sdcardState.equals(Environment.MEDIA_MOUNTED);
		// Mounted external storage gets a "renbedex" folder at its root. Otherwise the fixed
		// internal path is used.
		if(sdcardExist)
			AppConfig.dataDir = Environment.getExternalStorageDirectory() + "/renbedex/";
		else
			AppConfig.dataDir = "/mnt/emmc/renbedex/";
		dirFile = new File(AppConfig.dataDir);
		// mkdir creates only the last folder level, and its result is ignored.
		if(!dirFile.exists())
			dirFile.mkdir();
		createOrOpenDatabase();
		mPushAgent = PushAgent.getInstance(this);
		mPushAgent.setMessageHandler(messageHandler);
		mPushAgent.setNotificationClickHandler(notificationClickHandler);
		initImageLoader(this);
		
		weixinApi = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", false);
		runOnUiThread(new WeixinIntentTask(this));
		weixinApi.registerApp("YOUR_WEIXIN_APP_ID");
		
		ToastUtil.init();
	}

    /**
     * Configures the global ImageLoader once. Its threads run at priority NORM_PRIORITY − 2 = 3.
     * Newest requests are handled first (LIFO), and only one size per image is kept in a
     * weak-reference memory cache. Disk files are named by MD5 and resized to at most 480×320
     * before saving.
     */
    public static void initImageLoader(Context context) {
		final ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(context)
		        .threadPriority(Thread.NORM_PRIORITY - 2)
		        .denyCacheImageMultipleSizesInMemory()
		        .memoryCache(new WeakMemoryCache())
		        .diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.diskCacheExtraOptions(480, 320, null)
		        .build();
		ImageLoader.getInstance().init(configuration);
    }
	
	@Override
	public void onLowMemory()
	{
		super.onLowMemory();
	}
	
	/**
	 * 实现定位回调监听
	 */
	public final class LocationListener implements BDLocationListener
	{
		/**
		 * Lets LocationResultTask reach baiduListener through this listener.
		 */
		final RenbedexApplication application = RenbedexApplication.this;

		@Override
		public final void onReceiveLocation(final BDLocation location)
		{
			// Location callbacks are posted to the main thread so the dialog and the callbacks run
			// on the UI thread.
			runOnUiThread(new LocationResultTask(this, location));
		}
	}
	
	private void refreshMember()
	{
		final RefreshMemberTask refreshMemberTask = new RefreshMemberTask(this);
		handler.post(refreshMemberTask);
	}
	
	public static void runOnUiThread(final Runnable r)
	{
		handler.post(r);
	}
	
	/**
	 * Same as runOnUiThread, but the task runs after delayMillis milliseconds.
	 */
	public static void runOnUiThreadDelay(final Runnable r, final long delayMillis)
	{
		handler.postDelayed(r, delayMillis);
	}
	
	/**
	 * Read by PushMessageHandler for builder 1 messages, which clears it before each use.
	 */
	PushNotification notification;

	BaiduLocationCallback baiduListener = null;

	public void setBaiduLocationListener(BaiduLocationCallback l){
		baiduListener = l;
	};
	
}
