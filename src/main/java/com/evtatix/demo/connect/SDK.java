/*
 * Singleton facade that lets a host app bind a partner user, connect to and disconnect from
 * hotspots, and query nearby hotspots. getInstance builds the one instance; its init fills
 * package-specific paths into ApConstants and, when the stored partner user id is bound, starts
 * background jobs. Connect calls pass a bind check and the shared `connecting` flag, start the
 * "SDKLooker" loop and hand off to WiFiController (apType 1) or BusinessConnector (apType 2),
 * which report back through returnSuccess, returnFailReasion and the disconnect results. Those
 * results set the shared ssid/apid/apType/isConnected fields that heartbeat, relogin and
 * disconnect later read.
 */
package com.evtatix.demo.connect;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;

import com.evtatix.demo.common.ApConstants;
import com.evtatix.demo.common.AppInfoHelper;
import com.evtatix.demo.common.CommonUtils;
import com.evtatix.demo.common.LocationUtils;
import com.evtatix.demo.common.LooperManager;
import com.evtatix.demo.common.ParamParser;
import com.evtatix.demo.controller.ServerController;
import com.evtatix.demo.entity.Ap;
import com.evtatix.demo.sdk.GetNearHotCallBack;
import com.evtatix.demo.sdk.IWifiinMemberBindCallback;
import com.evtatix.demo.sdk.IWifiinWifiCallback;
import com.evtatix.demo.sdk.SdkInterface;
import com.evtatix.demo.sdkEntity.Address;
import com.evtatix.demo.sdkEntity.NeighboringWiFi;
import com.evtatix.demo.tools.Log;
import com.evtatix.demo.tools.WiFiinPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SDK implements SdkInterface {
	//单例的构造
	private SDK(Context context){	
		// Private, so getInstance is the only way to build the instance, and init runs once per
		// instance.
		init(context);
	}
	
	/**　
	* 初始化操作SDK
	* @param context context
	*/
	private void init(Context context) {
		// Keeps the application context rather than the caller's, so the long-lived singleton does
		// not hold on to a shorter-lived context.
		mContext = context.getApplicationContext();
		String copyDBApPath = ApConstants.copyDbPath;//copy位置使用当前app的包名
		String broadcastAddressPath = ApConstants.broadcastAddress;//广播地址使用当前app的包名
		String pkName = context.getPackageName();//获取当前app的包名
		copyDBApPath = String.format(copyDBApPath, pkName);
		broadcastAddressPath = String.format(broadcastAddressPath, pkName);
		// Both ApConstants fields are overwritten with the formatted values, so any later reader
		// sees the paths that include this app's package name.
		ApConstants.copyDbPath = copyDBApPath;
		ApConstants.broadcastAddress = broadcastAddressPath;
		Log.i(tag, "copy数据库的地址是："+ApConstants.copyDbPath);
		Log.i(tag,"要传递的广播地址是："+ApConstants.broadcastAddress);
		//初始化操作
		boolean isBind = isBind(WiFiinPreferences.getPreferenceString(context, "sdkpartneruserid"));
		// isBind has already called upLocalDate when the id is bound, so this call normally finds
		// the uploading flag set by that call and only logs.
		if(isBind){//只有已经绑定的情况下才更新本地数据
			upLocalDate(context);
		}
		String version = null;
		try {
			PackageManager packageManager = context.getPackageManager();
			if (packageManager != null) {
				 // versionName is saved under "appVersionName"; if the package lookup fails,
				 // nothing is saved and the earlier value stays.
				 PackageInfo packageInfo = packageManager.getPackageInfo(pkName, 0);
	             if (packageInfo != null) {
	            	 version = packageInfo.versionName;
	            	 Log.i(tag, "versionName="+version);
	            	 WiFiinPreferences.setPreferenceString(context, "appVersionName", version);
	             }
			}
		} catch (PackageManager.NameNotFoundException e) {
			// 取不到版本号时不保存
		}
	}
	/**
	 * 参数判定,然后开始连接
	 * @param apSsid 要连接的热点
	 * @param mIWifiinWifiCallback 连接的回调
	 * @return 是否可以开始连接
	 */
	private boolean businessConnectCheck(String apSsid,
			IWifiinWifiCallback mIWifiinWifiCallback){
		// Shared precheck for both business connect methods; it returns true only after the bind
		// check passes, connecting is set and the loop is started.
		boolean isStarting = false;
		// The loop is stopped and KEY_STOPTIME reset to 1 before any refusal, so even a refused
		// call has these two effects.
		LooperManager.getInstance().stop();
		//重置停止时间
		long startTime = 1l;
		WiFiinPreferences.setPreferenceLong(mContext, "KEY_STOPTIME", startTime);
		// A repeat call while connecting is refused through reportFailure, not returnFailReasion,
		// so the running connect keeps its ssid, apid, flag and callback.
		if(connecting){
			reportFailure(mIWifiinWifiCallback, 1004,"已经在努力连接了，请不要重复点击");
			return isStarting;
		}
		//开始连接了
		this.mIWifiinWifiCallback = mIWifiinWifiCallback;
		//判定是否绑定
		boolean isBind = LocationUtils.isBound(mContext, WiFiinPreferences.getPreferenceString(mContext, "sdkpartneruserid"));
		if(!isBind){
			// returnFailReasion reports through the callback field assigned just above, so this
			// caller gets 2013 and the connection fields are cleared.
			returnFailReasion(2013, "未绑定，请绑定后重试");
			return isStarting;
		}
		// From here, further connects are refused with 1004 until returnFailReasion, or
		// returnSuccess given false, clears the flag.
		connecting = true;
		if(mIWifiinWifiCallback != null){
			mIWifiinWifiCallback.onConnectProgress(1002, "正在向热点请求ip地址");
		}
		LooperManager.getInstance().addLooper("SDKLooker", new LookerCallback(this));
		
		Log.i(tag, "开始连接了吗？");
		isStarting = true;
		return isStarting;
	}
	/** 
	 * 上传事件
	 */
	final void uploadEvent(Context mContext){
		// The loading flag keeps a second upload thread from starting; when there is no context or
		// the partner id is 0, it is reset at once so a later call can try again.
		if (loading == false) {
			loading = true;
			int userId = AppInfoHelper.getPartnerId(mContext);
			if (mContext != null && userId != 0) {
				Thread eventUploadThread = new Thread(new EventUploadTask(this,mContext,userId));
				eventUploadThread.start();
			} else {
				loading = false;
			}
		} else {
			Log.i(tag, "Uploading event log,please back!");
		}
	}
	/**　
	* 修改本地缓存AP数据
	* @param context
	* @return 是否更新成功或已是最新
	*/
	@Override
	public synchronized boolean updateLocalAccounts(Context context) {

		// 空值纠正
		String localVersion = WiFiinPreferences.getPreferenceString(
				mContext, "localVersion");
		// A null or empty localVersion resets the last update time to 0 and the version to "0", so
		// the due check below is given time 0.
		if (null == localVersion || localVersion.length() <= 0) {
			WiFiinPreferences.setPreferenceLong(mContext,
					"KEY_UPDATE_LAST_TIME", 0);
			WiFiinPreferences.setPreferenceString(mContext,
					"localVersion", "0");
		}
		// 空值纠正 end

		long updateDue = WiFiinPreferences.getPreferenceLong(
				mContext, "KEY_UPDATE_LAST_TIME", 0);

		// When the update is due, the result of the server refresh is returned; otherwise true is
		// returned with no network call. The method is synchronized, so concurrent callers run one
		// at a time.
		if (LocationUtils.isUpdateDue(updateDue)) 
		{
			ServerController refreshController = new ServerController();
			return refreshController.refreshAccounts(context);
		} 
		else 
		{
			Log.d(tag, "Already updated local account!");
			return true;
		}
    }
	
	/**
	 * 更新本地数据
	 * @param mContext context
	 */
	final void upLocalDate(Context mContext) {
		// Same guard as uploadEvent: uploading blocks a second thread and is reset at once when
		// there is no context.
		if(uploading == false) {
			uploading = true;
			if(mContext != null) {
				new Thread(new LocalDataUploadTask(this, mContext)).start();
			}else{
				uploading = false;
				Log.i(tag, "context 为空");
			}
		} else {
			Log.i(tag, "Is being updated local account,please back!");
		}
	}
	
	/**
	 * 获取所有的AP列表
	 * @param mContext
	 */
	private void getApList(Context mContext) {
		// No guard here, so each call starts a new AP list thread.
		new Thread(new ApListTask(this, mContext)).start();
	}
	/** 
	 * 发送心跳
	 */
	final void sendHeart(int heartTime){
		if (mContext != null) {
			int userId = AppInfoHelper.getPartnerId(mContext);
			String sessionId = AppInfoHelper.getToken(mContext);
			// A heartbeat is sent only with a positive partner id and a token longer than 5
			// characters; returnSuccess passes heartTime 0 for an immediate beat.
			if (userId > 0 && sessionId != null && sessionId.length() > 5) {
				Thread loger = new Thread(new HeartTask(this,userId,sessionId,heartTime));	
				loger.start();
			} 
		}
	}
	
	final void reLogin(Context context,int retryTime){
		// Retry counts above 60 stop the chain; for example 60 still proceeds while 61 returns at
		// once.
		if (retryTime > 60) {
			return;
		}
		String currentSSid = getCurrentNetType(mContext);
		// Retries only for an apType 1 connection whose ssid is still the active network;
		// getCurrentNetType returns the string "null" rather than null, so equals is never called
		// on null.
		if (apType == 1 && currentSSid.equals(ssid)) {
			Log.i(tag, "是wifiin支持的热点可以开始重试");
			// The relogin flag allows only one retry thread at a time.
			if (relogin == true) {
				Log.i(tag, "已经开启了重试，请返回");
			} else {
				Log.i(tag, "首次心跳失败，可以开启重试");
				relogin = true;
				new Thread(new ReloginTask(this,context,retryTime)).start();
			}
		}
	}
	
	final String getCurrentNetType(Context mContext) {
		// Returns the literal "null" when there is no context or active network, the SSID with
		// quotes stripped on Wi-Fi (the system reports "Cafe" with quotes, giving Cafe), and the
		// type name on mobile; any other network type also gives "null".
		String type = "null";
		if (mContext != null) {
			ConnectivityManager cm = (ConnectivityManager) mContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cm != null) {
				NetworkInfo info = cm.getActiveNetworkInfo();
				if (info != null) {
					if (info.getType() == ConnectivityManager.TYPE_WIFI) {
						WifiManager wfManager = (WifiManager) mContext
								.getSystemService(Context.WIFI_SERVICE);
						WifiInfo wInfo = wfManager.getConnectionInfo();
						String tmpType = wInfo.getSSID();
						tmpType = tmpType.replace("\"", "");
						type = tmpType;
					} else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
						type = info.getTypeName();
					}
				}
			}
		}
		return type;
	}
	
	/**　
	* 检查wifi是否已打开
	* @param mContext
	* @return wifi是否可用
	*/
	private boolean checkWiFi(Context mContext){
		boolean openWiFi = false;
		if(mContext != null){
			WifiManager wm = (WifiManager)mContext.getSystemService(Context.WIFI_SERVICE);
			// Only WIFI_STATE_ENABLED counts as on; enabling and disabling states return false.
			if (wm.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
				openWiFi = true;
			}
		}else{
			openWiFi = false;
			Log.i(tag, "context 为空了");
		}
		return openWiFi;
	}
	public static SDK getInstance(Context context){
		// Double-checked locking builds the instance once; the context of later calls is ignored
		// until release clears the instance.
		if(wifiinSDK == null){
			synchronized (SDK.class) {
				if (wifiinSDK == null) {
					wifiinSDK = new SDK(context);
				}
			}
		}
		return wifiinSDK;
	}
	private static SDK wifiinSDK = null;
	Context  mContext;//应用的context 上下文环境
	IWifiinWifiCallback mIWifiinWifiCallback;// 上层的连接的回调
	String tag = "SDK";// 日志Tag
	String  partnerKey = null;//当前应用的appKey
	String partnerUserId = null;//用来标识当前用户的userid
	/**
	 * Read by isConnected(); set by returnSuccess and cleared by failure and disconnect success.
	 */
	protected boolean  isConnected = false;  // 当前是否已连接
	private WiFiController operateWiFiController = null;//内部的链接操作
	/**
	 * 成功建立连接的AP的信息,用于心跳、重试和下线
	 */
	protected String ssid = "";
	protected int apid = 0;
	/**
	 * These three fields are cleared together by returnFailReasion and returnDisconnectSuccess,
	 * and disConnect may reload them from the saved status string.
	 */
	protected int apType = 0;// 1 是无缝认证  2是 业务接入
	protected boolean connecting = false;// 用户防止多次连接
	IWifiinMemberBindCallback wifiinMemberBindCallback = null;//绑定结果回调
	Handler Handler = new SdkHandler(this);
	// 附近热点
	boolean nearBy = false;
	/**
	 * Guard flags, one per background job, set before each job's thread starts so a repeat call is
	 * refused or logged.
	 */
	boolean loading = false;
	boolean uploading = false;
	boolean relogin = false;
	boolean neighboring = false;

	
	@Override
	public void connectBusinessWiFi(String password,int apid,String curSSID,String userId,String token,
			String mac,IWifiinWifiCallback mIWifiinWifiCallback) {
		Log.i(tag, "2.5.50"); //控制台打印版本号
		Log.i(tag, "curSSID="+curSSID+"  apid="+apid);
		// User id, token and MAC are saved before any check, so they are stored even when the
		// connect is refused.
		LocationUtils.saveApInfo(mContext, userId, token, null, mac, null, null, null, null, 0);
		boolean isOk = businessConnectCheck(curSSID, mIWifiinWifiCallback);
		if(!isOk) return;
		
		BusinessConnector connectTask = new BusinessConnector();
		Log.i(tag, "==========3======");
		connectTask.connect(password, wifiinSDK,mContext,curSSID,apid);
		
	}
	@Override
	public void connect(String password,String curSSID,String userId,String token,
			String mac,IWifiinWifiCallback mIWifiinWifiCallback) {
		Log.i(tag,"Get parameter："+curSSID+"--"+token+"--"+mac+"--"+userId);
		// userId, token and mac are trimmed here, so all three must be non-null.
		LocationUtils.saveApInfo(mContext,userId.trim(), token.trim(), null, mac.trim(), null, null, null, null, 0);
		//重置停止时间
		long startTime = 1l;
		// Repeats the loop stop and stop-time reset of businessConnectCheck inline, because this
		// path adds AP type and Wi-Fi checks after the bind check.
		WiFiinPreferences.setPreferenceLong(mContext, "KEY_STOPTIME", startTime);
		LooperManager.getInstance().stop();
		Log.i(tag, "2.5.50");
		if(connecting){
			reportFailure(mIWifiinWifiCallback, 1004,"已经在努力连接了，请不要重复点击");
			return;
		}
		//开始连接了
		this.mIWifiinWifiCallback = mIWifiinWifiCallback;
		//判定是否绑定
		boolean isBind = LocationUtils.isBound(mContext, WiFiinPreferences.getPreferenceString(mContext, "sdkpartneruserid"));
		if(!isBind){
			returnFailReasion(2013, "未绑定，请绑定后重试");
			return;
		}
		connecting = true;
		//只有运营商热点才允许无缝连接
		Ap mAp = LocationUtils.getApBySsid(mContext, curSSID);
		// An SSID with no local record is allowed; only a known AP whose type is not 1 is refused,
		// e.g. a type 2 AP gives 2001.
		if((mAp != null && mAp.getApType() != 1)){
			returnFailReasion(2001, "不是WiFiinSDK 支持的运营商热点");
			connecting = false;// 锁解开
			return;
		}
		if(!checkWiFi(mContext)){
			// 没有连接
			returnFailReasion(2002, "当前wifi不可用");
			connecting = false;
			return;
		}
		Log.i(tag, "开始连接了吗？");
		if(mIWifiinWifiCallback != null){
			mIWifiinWifiCallback.onConnectProgress(1002, "正在向运营商请求IP地址...");
		}
		LooperManager.getInstance().addLooper("SDKLooker", new LookerCallback(this));
		operateWiFiController = WiFiController.getInstance();
		int apid =0;
		// The apid comes from the local record when it is positive; otherwise it is looked up from
		// the SSID alone.
		if(mAp == null || mAp.getApid() <= 0){
			apid = LocationUtils.getApidBySsid( curSSID);
		}else{
			apid = mAp.getApid();
		}
		operateWiFiController.connect(wifiinSDK,mContext, password, curSSID, apid);
	}
	@Override
	public void disConnect(){
		// 停止looper
		LooperManager.getInstance().stop();
		// With no connection in memory, the saved "link_SDK_status" string is parsed by
		// ParamParser; a parsed map that has an ssid key supplies apType, ssid and apid.
		if(ssid == null || ssid.length() <= 0 || apType <= 0){
			String sdkStatusStr = WiFiinPreferences.getPreferenceString(mContext, "link_SDK_status");
			Log.i(tag, "取到的下线参数是：sdkStatusStr="+sdkStatusStr);
			if(sdkStatusStr != null && sdkStatusStr.length() >0){
				Map<String, String> statusMap = ParamParser.parse(sdkStatusStr);
				if(statusMap != null && statusMap.size() > 0 && statusMap.containsKey("ssid")){
					apType = Integer.valueOf(statusMap.get("apType"));
					ssid =  statusMap.get("ssid");
					apid = Integer.valueOf(statusMap.get("apid"));
				}
			}
		}
		Log.i(tag, "开始下线");
		// apType picks the disconnect path: 1 uses WiFiController, 2 uses BusinessConnector, and
		// anything else reports a disconnect failure.
		if(apType == 1){//无缝接入
			if(operateWiFiController == null){
				operateWiFiController = WiFiController.getInstance();
			}	
			operateWiFiController.disconnect(wifiinSDK,mContext, ssid);
		}else if(apType == 2){
			BusinessConnector b_con = new BusinessConnector();
			b_con.disconnect(wifiinSDK,mContext, ssid, apid);
		}else{
			Log.i(tag, "当前热点不是一个可下线的热点 : apid="+apid+"   ssid="+ssid);
			returnDisconnectFail();
		}
	}
	
	protected void returnFailReasion(int authResultCode, String message){
		// All connection state is cleared before reporting, so the next connect starts from
		// nothing and is not refused with 1004.
		ssid = "";
		apid = 0;
		apType = 0;
		isConnected = false;
		connecting = false;
		reportFailure(mIWifiinWifiCallback, authResultCode, message);
	}
	/**
	 * Tells the callback of a failure and stores it as an authResultCode event. A connect asked for
	 * while another runs is refused through this alone, so the running connect keeps its state.
	 */
	private void reportFailure(IWifiinWifiCallback callback, int authResultCode, String message){
		if(callback != null){
			Log.i(tag, "code="+authResultCode+"  msg="+message);
			callback.onConnectError(authResultCode, message);
		}
		// Only the event save is timed; the elapsed milliseconds are just logged.
		long eventTime = System.currentTimeMillis();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", String.valueOf(authResultCode));
		map.put("msg", message);
		String date = CommonUtils.getEventDateTime();
		LocationUtils.saveEvent(mContext, "authResultCode", map, date);
		long endTime = System.currentTimeMillis();
		long billTime = endTime - eventTime;
		Log.i(tag, "保存事件耗时："+billTime);
	}
	/**
	 * Connectors call this with the final state; the connecting argument decides whether further
	 * connects stay blocked. A heartbeat is sent and the loop resumed before the callback is told.
	 */
	protected void returnSuccess(String ssidOrAp, int apid, int apType,boolean connect,boolean connecting) {
		this.ssid = ssidOrAp;
		this.apid = apid;
		this.apType = apType;
		this.isConnected = connect;
		this.connecting = connecting;
		// 发送心跳
		int heartTime = 0;//第一时间发送心跳
		sendHeart(heartTime);
		LooperManager.getInstance().resume();
		
		if(mIWifiinWifiCallback != null){
			mIWifiinWifiCallback.onConnectProgress(1005, "链接成功");
			mIWifiinWifiCallback.onConnectSuccess();
			Log.i(tag, "向外通知连接成功");
		}
	}
	protected void returnDisconnectFail(){
		if(mIWifiinWifiCallback != null){
			Log.i(tag, "通知下线失败");
			mIWifiinWifiCallback.onDisconnectError("下线失败");
		}
	}
	protected void returnDisconnectSuccess(){
		// 停止looper
		LooperManager.getInstance().stop();
		ssid = "";
		apid = 0;
		apType = 0;
		isConnected = false;
		if(mIWifiinWifiCallback != null){
			Log.i(tag, "通知下线成功");
			mIWifiinWifiCallback.onDisconnectSuccess();
		}
	}
	
	@Override
	public void memberBind(String appId,
			String userId, IWifiinMemberBindCallback mWifiinMemberBindCallback) {
		this.partnerKey = appId;// 设置当前的appKey
		Log.e(tag, "传递过来的参数 memberId="+userId);
		// The app key and user id are stored even when empty; an empty id yields callback error
		// 2029 and no bind thread.
		partnerUserId = userId;//保存合作用户的ID,允许为空
		this.wifiinMemberBindCallback = mWifiinMemberBindCallback;// 回调
		if(this.partnerUserId != null && partnerUserId.length() > 0){
			//启动绑定任务
			new Thread(new MemberBindTask(this, partnerUserId)).start();
		}else{
			Log.e(tag, "memberId 为空不让绑定");
			if(mWifiinMemberBindCallback != null){
				mWifiinMemberBindCallback.onFail(2029, "memberId为空，不允许绑定");
			}
		}
	}
	
	@Override
	public boolean isBind(String userId) {
		boolean isBind = false;
		if(userId == null){
			isBind = false;
		}else{
			// A bound id does more than answer: each call starts the server switch, local data, AP
			// list, event upload and neighbor upload jobs, subject to their own guards.
			if(LocationUtils.isBound(mContext,userId)){
				isBind = true;
				getServerSwitchInfo(mContext);// 获取服务器开关信息
				upLocalDate(mContext);//判定是否是需要更新数据
				getApList(mContext);
				uploadEvent(mContext);
				uploadNeighboringInfo(mContext);
			}
		}
		return isBind;
	}
	@Override
	public boolean isConnected() {
		return this.isConnected;
	}
	@Override
	public String getCurentSSID() {
		return ssid;
	}
	@Override
	public String getVersion() {
		return "2.5.50";
	}
	@Override
	public void getNearHotFromServer(Context context,List<Ap> apList,double longitude,double latitude,GetNearHotCallBack mGetNearHotCallBack) {
		// nearBy blocks a second request; every early return below resets it, while a started
		// thread leaves it set.
		if(nearBy == true){
			if(mGetNearHotCallBack != null){
				mGetNearHotCallBack.getNearHotError(2038, "正在获取附近可用wifi列表了，请不要重复执行");
			}
			return ;
		}
		nearBy = true;// 执行
		if(mGetNearHotCallBack == null){
			nearBy = false;// 没有执行
			return ;
		}
	
		String userId = WiFiinPreferences.getPreferenceString(mContext, "sdkpartneruserid");
		// The user id is read with mContext but the bind check uses the passed context.
		boolean isBind = LocationUtils.isBound(context, userId);
		if(!isBind){
			if(mGetNearHotCallBack != null){
				mGetNearHotCallBack.getNearHotError(2013,"未绑定，请绑定后重试");
			}
			nearBy = false;// 没有执行
			return ;
		}
		//封装请求参数去后台进行请求
		if(apList == null || apList.size() <= 0){
			if(mGetNearHotCallBack != null){
				mGetNearHotCallBack.getNearHotError(2035,"传进来的aplist为空");
			}
			nearBy = false;// 没有执行
			return;
		}
		Thread nearThread = new Thread(new NearHotTask(this, context, apList, longitude, latitude,mGetNearHotCallBack));
		nearThread.start();
	}
	@Override
	public void upLoadApInfo(String account ,String token, String mac ,String apSsid, String latitude, String longitude, String province ,String city ,int isAdded) {
		// All string arguments are trimmed, so none may be null. The AP info is always saved, but
		// the upload thread starts only when apid is non-zero, that is after a connection has been
		// recorded.
		if(mContext != null){
			// 保存一份热点信息
			LocationUtils.saveApInfo(mContext, account.trim(), token.trim(), apSsid.trim(), mac.trim(), latitude.trim(), longitude.trim(), province.trim(), city.trim(), isAdded);
			// 已有连接的热点时上传热点信息
			if(apid != 0){
				new Thread(new ApInfoUploadTask(this, province, city, token, mac, apSsid, latitude, longitude, isAdded)).start();
			}
		}
	}
	@Override
	public void release() {
		if(mContext != null){
			// After release, the next getInstance builds a fresh instance and runs init again.
			mContext = null;
		}
		if(wifiinSDK != null){
			wifiinSDK = null;
		}
		LooperManager.getInstance().stop();
	}

	@Override
	public void syncConnectBusinessWiFi(String password,int apid,String curSSID,String userId,String token,
			String mac,IWifiinWifiCallback mIWifiinWifiCallback) {
		Log.i(tag, "2.5.50");
		Log.i(tag, "curSSID="+curSSID+"  apid="+apid);
		LocationUtils.saveApInfo(mContext, userId, token, null, mac, null, null, null, null, 0);
		// Same as connectBusinessWiFi except that the connector's syncConnect is called instead of
		// connect.
		boolean isOk = businessConnectCheck(curSSID, mIWifiinWifiCallback);
		if(!isOk) return;
		
		BusinessConnector connectTask = new BusinessConnector();
		Log.i(tag, "==========3======");
		connectTask.syncConnect(password, wifiinSDK,mContext,curSSID,apid);
	}
	/** 
	 * 获取服务器开关信息
	 */
	private void getServerSwitchInfo(Context mContext){
		Thread configThread = new Thread(new ServerSwitchTask(this,mContext));
		configThread.start();
	}
	/**
	 * 上传附近wifi热点的信息,每天最多一次
	 */
	private void uploadNeighboringInfo(Context mContext){
		if(neighboring == false) {
			neighboring = true;
			// The stored time plus 86,400,000 ms (24 hours) must be before now; a stored 0 makes
			// the upload due at once, while an upload at time t blocks until t plus one day.
			long lastTime = WiFiinPreferences.getPreferenceLong(mContext ,"neighboringUploadTime",0);
			lastTime = lastTime+24*60*60*1000;
			long currentTime = System.currentTimeMillis();
			if(lastTime < currentTime) {
				new Thread(new NeighboringUploadTask(this,mContext)).start();
			}else {
				// When not due, the flag is reset so a later call can check again.
				neighboring = false;
			}
		} 
	}
	public List<NeighboringWiFi> getNeighboringWifiInfo(Context context) {
		// One NeighboringWiFi is built per scan result, with apid -1, an empty psk and the same
		// looked-up address for all; null, not an empty list, is returned when there are no scan
		// results.
		WifiManager wm = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
		List<ScanResult> scanList = wm.getScanResults();
		Address ads = LocationUtils.getAddress(mContext);
		List<NeighboringWiFi> infoList = new ArrayList<NeighboringWiFi>();
		if(scanList != null && scanList.size() > 0) {
			for(ScanResult sc : scanList) {
				NeighboringWiFi nwf = new NeighboringWiFi();
				String ssid = sc.SSID;
				nwf.setSsid(ssid);
				nwf.setApid(-1);// 系统wifi的获取默认没有apid
				nwf.setPsk("");
				nwf.setMac(sc.BSSID);
				nwf.setSecurity(sc.capabilities);
				nwf.setLatitude(ads.getLatitude());
				nwf.setLongitude(ads.getLongitude());
				nwf.setProvince(ads.getProvince());
				nwf.setDistrict(ads.getDistrict());
				nwf.setStreet(ads.getStreet());
				nwf.setCity(ads.getCity());
				nwf.setStreetNumber(ads.getStreetNumber());
				infoList.add(nwf);
			}
			if(infoList != null && infoList.size() > 0) {
				return infoList;
			}
		}
		return null;
	}
}
