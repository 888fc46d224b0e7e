/*
 * Coordinates the SDK's exchanges with the backend: each public method collects user id, token,
 * location, time and fixed client version fields into a map, turns it into a query string with
 * ParamParser and passes it to the shared ServerApi instance. Several methods then write results
 * back to local state: WiFiinPreferences entries, the SwitchClass schedule saved through
 * LocationUtils, or the AP database behind ApRepository. findNearbyAps combines the scan, that
 * database and, when the position has moved, a server nearby-Wi-Fi query. login chains the account
 * lookup, the user lookup and updateApList, so the AP list is refreshed only after a successful
 * login.
 */
package com.evtatix.demo.controller;

import android.content.Context;

import com.evtatix.demo.common.ApConstants;
import com.evtatix.demo.common.ApRepository;
import com.evtatix.demo.common.AppInfoHelper;
import com.evtatix.demo.common.CommonUtils;
import com.evtatix.demo.common.LocationUtils;
import com.evtatix.demo.common.ParamParser;
import com.evtatix.demo.connect.NetworkTypes;
import com.evtatix.demo.entity.Ap;
import com.evtatix.demo.sdkEntity.Address;
import com.evtatix.demo.sdkEntity.ApListServerData;
import com.evtatix.demo.sdkEntity.Fields;
import com.evtatix.demo.sdkEntity.SDKServiceData;
import com.evtatix.demo.sdkEntity.ShareWifi;
import com.evtatix.demo.sdkEntity.ShareWifiServerData;
import com.evtatix.demo.sdkEntity.SwitchClass;
import com.evtatix.demo.sdknet.ServerApi;
import com.evtatix.demo.tools.Log;
import com.evtatix.demo.tools.WiFiinPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Server交互中控模块
 */
public class ServerController {

    
    private static String logTag = "ServerController";
    /**
     * 与服务器交互的Api接口
     */
    public ServerApi serverApi;

    /**
     * 构造函数实例化serverApi
     */
    public ServerController() {
        // Each controller owns its own ServerApi, and every server call below goes through this
        // instance.
        serverApi = new ServerApi();
    }

    /**
     * 把周围新增的ap信息，与现有数据库的AP信息融合，组成要查询返回信息
     * 
     * @param scannedAps
     * @param apRepository
     * @param products
     */
    private void mergeApList(List<Ap> scannedAps, ApRepository apRepository,
            List<Ap> products) {
        // Collects personal and shared APs from the database; if that set or the scan is empty,
        // products is left untouched.
        List<Ap> dbAps = new ArrayList<Ap>();
        List<Ap> personalAps = apRepository.getPersonalAps();
        List<Ap> sharedAps = apRepository.getSharedAps();
        if (personalAps != null && personalAps.size() > 0)
            dbAps.addAll(personalAps);
        if (sharedAps != null && sharedAps.size() > 0)
            dbAps.addAll(sharedAps);
        if (dbAps == null || dbAps.size() <= 0 || scannedAps == null
                || scannedAps.size() <= 0)
            return;
        // First pass: for each database AP equal to a scanned one, adds a copy that takes apid,
        // type and BSSID from the database and the SSID from the scan, unless products already
        // contains that database AP under Ap.equals.
        Ap pAp = null;
        for (Ap ap : dbAps) {
            for (Ap sAp : scannedAps) {
                if (sAp.equals(ap)) {
                    if(!products.contains(ap)){
                        pAp = new Ap();
                        pAp.setApid(ap.getApid());
                        pAp.setApType(ap.getApType());
                        pAp.setSsid(sAp.getSsid());
                        pAp.setBssid(ap.getBssid());
                        products.add(pAp);
                    }
                }
            }
        }
        // Second pass: for each scanned AP not yet in products, adds a copy of every database AP
        // with the same SSID that products does not contain, so an AP can match by name alone even
        // when equals does not match it.
        for (Ap ap : scannedAps) {
            if(!products.contains(ap)){
                for (Ap aap : dbAps) {
                    if(aap.getSsid().equals(ap.getSsid()) && !products.contains(aap)){
                        Ap pA=new Ap();
                        pA.setApid(aap.getApid());
                        pA.setApType(aap.getApType());
                        pA.setSsid(aap.getSsid());
                        pA.setBssid(aap.getBssid());
                        products.add(pA);
                    }
                }
            }
        }
    }

    /**
     * Returns true if any AP in the list has exactly this SSID; entries with a null SSID are
     * skipped, and a null ssid argument never matches.
     */
    private static boolean containsSsid(List<Ap> aps, String ssid) {
        for (Ap ap : aps) {
            if (ap.getSsid() != null && ap.getSsid().equals(ssid))
                return true;
        }
        return false;
    }

    /**
     * 判断当前位置是否有变化
     * 
     * @param context 
     * @param latitude  当前纬度
     * @param longitude 当前经度 
     * @return boolean 位置有变化、未知位置则返回true，其它情况返回false。
     */
    private boolean isLocationChanged(Context context, double latitude, double longitude) {
        String fLatitude=WiFiinPreferences.getPreferenceString(
                context, "fLatitude");
        String fLongitude=WiFiinPreferences.getPreferenceString(
                context, "fLongitude");
        // No stored coordinates counts as a change, so when nothing is stored the call always
        // leads to a server query.
        if (fLatitude == null || fLatitude.length() <= 0
                || fLongitude == null || fLongitude.length() <= 0) {

            return true;
        }
        // The stored values are parsed as doubles; a non-numeric stored string throws
        // NumberFormatException.
        double fla=Double.valueOf(fLatitude);
        double flo=Double.valueOf(fLongitude);
        // A current latitude or longitude of exactly 0 returns false before any distance is
        // computed, so such a position never triggers a query once coordinates are stored.
        if(longitude==0d || latitude==0d){
            return false;
        }
        
        // If the stored longitude is 0, the distance stays 10000 and counts as changed; otherwise
        // LocationUtils.getDistance is given longitude before latitude for each point. For
        // example, a computed distance of 250 exceeds 200 and returns true, while 150 returns
        // false.
        double result = 10000d;
        if(flo!=0)
        	result = LocationUtils.getDistance(flo, fla, longitude, latitude);
        
        if (result > 200) {
            return true;
        }
        
        return false;
    }

    /**
     * 获取连接所需的SSID,密码等信息
     * 
     * @param context
     * @param partnerArg
     * @param apid
     * @param ssid
     * @param bssid
     * @return SDKServiceData 返回连接或使用所需要的属性
     */
    public SDKServiceData fetchConnectInfo(Context context,
            String partnerArg, int apid, String ssid,String bssid) {
    	Map<String,Object> map = new HashMap<String, Object>();
    	SDKServiceData serviceData = new SDKServiceData();
    	
    	// A missing BSSID is looked up from the SSID through LocationUtils.getApMac before the
    	// request is built.
    	if(bssid == null || bssid.length() <= 0){
            bssid =LocationUtils.getApMac(context,ssid);
    	}
    	
        // Errors found locally return a non-null result with status -6 when
        // CommonUtils.getDeviceType gives null, or -66 when apid is 0; no request is sent in
        // either case.
        if ( CommonUtils.getDeviceType(context) == null ) {
            serviceData.setStatus(-6);
            serviceData.setMsg("该设备不被支持");
		} else if (apid == 0) {
            serviceData.setStatus(-66);
            serviceData.setMsg("sdk状态错误,请重试");
		} else {
            SDKServiceData data=null;
            Address address = LocationUtils.getAddress(context);
            // Request parameters are the stored token, user id, apid, network type, city and
            // province from the current address, time, the partner argument, the AP's MAC, a fixed
            // client version and os 0.
            map.put("token", WiFiinPreferences.getPreferenceString(context, "STRING_TOKEN"));

            // 获取用户id
            map.put("userId", AppInfoHelper.getUserId(context));

            map.put("apid", apid);
            map.put("networkType", NetworkTypes
                    .getNetworkType(context));
            map.put("city", address.getCity());
            map.put("province", address.getProvince());
            map.put("time", CommonUtils.getCurrentTime());
            map.put("partnerArg", partnerArg);
            map.put("apMac", bssid);
            map.put("clientVersion", "2.5.50");
            map.put("os", 0);
            String queryString = ParamParser.toQueryString(map);
            data = serverApi.fetchConnectInfo(queryString);
    
            // The server result is returned as is, so this method returns null whenever
            // serverApi.fetchConnectInfo does; callers must handle both null and the local error
            // statuses.
            serviceData=(data == null ? null : data);
		}
        return serviceData;
    }

    /**
     * 获取账号信息
     * 
     * @param queryString
     * @return SDKServiceData 返回获取到的SDKServiceData
     */
    public SDKServiceData fetchAccountInfo(String queryString) {
        // Passes the caller's query string straight to ServerApi; login builds it from the account
        // parameters.
        return serverApi.fetchAccountInfo(queryString);
    }

    /**
     * 查询附近ap
     * 
     * @param context
     * @param scannedAps
     * @param latitude 当前纬度
     * @param longitude 当前经度
     * @return List<Ap> 返回附近ap
     */
    public List<Ap> findNearbyAps(Context context, List<Ap> scannedAps,
            double latitude, double longitude) {
        // Works on a copy of the scan, so the caller's list is not modified here; a null
        // scannedAps throws from addAll.
        List<Ap> nearbyAPs = new ArrayList<Ap>();
        List<Ap> newScannedAps = new ArrayList<Ap>();
        newScannedAps.addAll(scannedAps);

        ApRepository apRepository = new ApRepository(context,
                ApConstants.AP_DB_NAME);
        List<Ap> savedAps = apRepository.getAllAps();
        boolean isUpdata=false;
        
        Ap fAp;
        // For every saved AP whose SSID matches a scanned SSID, adds an entry with the saved apid
        // and type and the scanned SSID and BSSID; one saved AP can yield several entries if the
        // scan repeats its SSID.
        if(savedAps != null && savedAps.size() > 0){
            for(Ap ap:savedAps){
                if(ap.getSsid() != null && ap.getSsid().length() > 0 && newScannedAps.size() > 0){
                    for(Ap sAp : newScannedAps){
                        if(sAp.getSsid().equals(ap.getSsid())){
                            fAp=new Ap();
                            fAp.setApid(ap.getApid());
                            fAp.setApType(ap.getApType());
                            fAp.setSsid(sAp.getSsid());
                            fAp.setBssid(sAp.getBssid());
                            nearbyAPs.add(fAp);
                        }
                    }
                }

                // A saved AP of type 2 or 3 with an empty SSID sets isUpdata; only then are the
                // server or the merge consulted, otherwise the SSID matches alone are returned.
                if(ap.getApType() == 2 || ap.getApType() == 3){
                    if (ap.getSsid() == null || ap.getSsid().length() <= 0) {
                        isUpdata=true;
                    }
                }
            }
        }
        else{
            // With an empty database nothing is matched and isUpdata stays false, so an empty list
            // is returned.
            Log.i(logTag, "从数据库中查找到apList信息为空了");
            isUpdata = false;
        }

        if(isUpdata){
            String sLatitude=String.valueOf(latitude);
            String sLongitude=String.valueOf(longitude);
            if( sLatitude == null
                || sLatitude.length() <= 0 || sLongitude == null || sLongitude.length() <= 0){
                mergeApList(newScannedAps, apRepository, nearbyAPs);
            }
            else{
                // When the position has moved, asks the server for shared Wi-Fi within radius 500
                // of it, taking the first page of up to 100 entries; otherwise the scan is merged
                // with the database.
                if(isLocationChanged(context, latitude, longitude)== true) {

                    int userId = AppInfoHelper.getUserId(context);
                    String token = AppInfoHelper.getToken(context);

                    Map<String, Object> mapParam1 = new HashMap<String, Object>();
                    mapParam1.put("userId", userId);
                    mapParam1.put("token", token);
                    mapParam1.put("latitude", String.valueOf(latitude));
                    mapParam1.put("longitude", String.valueOf(longitude));
                    mapParam1.put("radius", 500);
                    mapParam1.put("apid", 0);
                    mapParam1.put("page", 1);
                    mapParam1.put("pageSize", 100);
                    mapParam1.put("time", CommonUtils.getCurrentTime());
                    mapParam1.put("clientVersion", "2.5.50");
                    mapParam1.put("os", 0);

                    String queryString1 = ParamParser.toQueryString(mapParam1);
                    
                    ShareWifiServerData serverData = serverApi
                            .fetchNearbyWifi(queryString1);

                    // Only status 1 with non-null fields counts as success; anything else falls
                    // back to mergeApList.
                    if(serverData != null && serverData.getStatus()==1 && serverData.getFields() != null){
                        if (serverData.getFields().getList() != null
                            && serverData.getFields().getList().size() > 0) {
                        
                            List<ShareWifi> nearbyWifis = serverData.getFields().getList();
                            // The update counter in preferences is increased by one, stored
                            // alongside the saved list, then written back, so each successful
                            // non-empty fetch gets the next number.
                            int currentUpdataTime = WiFiinPreferences
                                    .getPreferenceInt(context, "nearbyWifiUpdataNumber", 0);
                            currentUpdataTime = currentUpdataTime + 1;
                    
                            for(ShareWifi wifi : nearbyWifis){
                        
                                // Server entries are kept only if their SSID was seen in this
                                // scan; these Ap objects carry SSID, type and apid but no BSSID.
                                if(newScannedAps != null && containsSsid(newScannedAps, wifi.getSsid())){
                                    Ap ap = new Ap();
                                    ap.setSsid(wifi.getSsid());
                                    ap.setApType(wifi.getApType());
                                    ap.setApid(wifi.getApid());
                                    nearbyAPs.add(ap);
                                }
                            }
                    
                            apRepository.saveShareWifis(nearbyWifis, currentUpdataTime);
                            WiFiinPreferences.setPreferenceInt(context,
                                    "nearbyWifiUpdataNumber", currentUpdataTime);
                        }
                        // The coordinates are recorded only after a successful response, even when
                        // the list is empty, so a failed query keeps the old position and the next
                        // call from a moved position retries.
                        WiFiinPreferences.setPreferenceString(context,
                                "fLatitude",
                                String.valueOf(latitude));
                        WiFiinPreferences.setPreferenceString(context,
                                "fLongitude",
                                String.valueOf(longitude));
                    }
                    else{
                        mergeApList(newScannedAps, apRepository, nearbyAPs);
                    }
                }
                else{
                    // merge scanned aps and local database
                    mergeApList(newScannedAps, apRepository, nearbyAPs);
                }
            }
        }
        return nearbyAPs;
    }

    /**
     * 更新客户的账号
     * 
     * @param context
     * @return boolean 返回是否刷新客户账户成功
     */
    public boolean refreshAccounts(Context context) {

        // Sends the stored account version, which defaults to 0 when absent or empty, along with
        // user, token, address and time fields; a non-numeric stored version makes Integer.valueOf
        // throw. The result and any stored changes come from serverApi.refreshAccounts.
        Address address = LocationUtils.getAddress(context);
        Map<String, Object> params = new HashMap<String, Object>();

        params.put("userId", AppInfoHelper.getUserId(context));
        params.put("token", WiFiinPreferences.getPreferenceString(context,
                "STRING_TOKEN"));

        String version = WiFiinPreferences.getPreferenceString(context,
                "clientAccountsVersion");
        params.put("accountVersion",
                Integer.valueOf(version == null || version.length() <= 0 ? "0" : version));
        params.put("os", 0);

        params.put("city", address.getCity());
        params.put("province", address.getProvince());
        params.put("nation", address.getNation());

        params.put("time", CommonUtils.getCurrentTime());
        params.put("clientVersion", "2.5.50");

        String queryString = ParamParser.toQueryString(params);
        
        return serverApi.refreshAccounts(context, queryString);
    }

    /**
     * 获取网络请求SDKServiceData
     * 
     * @param queryString
     * @return SDKServiceData 返回网络SDKServiceData数据
     */
    public SDKServiceData fetchUserInfo(String queryString) {
        return serverApi.fetchUserInfo(queryString);
    }

    /**
     * 下载ap列表方法
     * 
     * @param context
     */
    public void updateApList(Context context) {
        // The request carries the AP list version from the saved SwitchClass.
        SwitchClass switchClass = LocationUtils.getSwitchClass(context);
        
        Map<String, Object> linkedHashMap = new HashMap<String, Object>();
        
        linkedHashMap.put("token", AppInfoHelper.getToken(context));
    
        linkedHashMap.put("userId", AppInfoHelper.getUserId(context));
    
        linkedHashMap.put("apversion", switchClass.getApListVersion());
    
        linkedHashMap.put("time", CommonUtils.getCurrentTime());
    
    
        linkedHashMap.put("clientVersion", "2.5.50");
    
        linkedHashMap.put("os", 0);
        
        String queryString = ParamParser.toQueryString(linkedHashMap);
        ApListServerData apListServerData = null;
        apListServerData = serverApi.fetchApList(queryString);
    
        // 处理结果
        if (apListServerData == null || apListServerData.getStatus() != 1 || apListServerData.getFields() == null 
                || apListServerData.getFields().getApList() == null || apListServerData.getFields().getApList().size() <= 0)
            return;
        
        // A failed or empty response returns above without touching version, schedule or database,
        // so the next call asks again with the old version. On success the next update time is the
        // refresh period times 1000 added to the current milliseconds; for example, a period of
        // 3600 puts it 3,600,000 ms ahead.
        switchClass.setApListVersion(apListServerData.getFields()
                .getApVersion());
        switchClass.setApListNextUpdataTime(switchClass
                .getApListRefreshPeriod() * 1000 + System.currentTimeMillis());
        LocationUtils.saveSwitchClass(context, switchClass);
        
        long time = System.currentTimeMillis();
        
        // The version and schedule are saved before the list is written, and only the elapsed time
        // of the database save is logged.
        ApRepository repository = new ApRepository(context,
                ApConstants.AP_DB_NAME);
        repository.saveApList(apListServerData.getFields().getApList());
        
        time = System.currentTimeMillis() - time;
        Log.i(logTag, "保存apList耗时：" + time);
    }
    
    /**
     * 更新网络开关配置
     * 
     * @param context
     */
    public void updateSwitchConfig(Context context) {
        Map<String, Object> linkedHashMap = new HashMap<String, Object>();
    
        linkedHashMap.put("token", AppInfoHelper.getToken(context));
    
        linkedHashMap.put("userId", AppInfoHelper.getUserId(context));
    
        linkedHashMap.put("sdkPartnerKey", WiFiinPreferences.getPreferenceString(
                    context, "sdkpartnerkey"));
    
        linkedHashMap.put("os", 0);
        linkedHashMap.put("serverAccountVersion", 0);
        linkedHashMap.put("clientAccountVersion", 0);
        linkedHashMap.put("time", CommonUtils.getCurrentTime());
        linkedHashMap.put("clientVersion", "2.5.50");
        String queryString = ParamParser.toQueryString(linkedHashMap);
        SDKServiceData sServiceData = serverApi.fetchSwitchConfig(queryString);
        
        // On failure, only the next module-config time is pushed forward by the current period, so
        // a failing server is not queried again at once; with no saved SwitchClass nothing
        // changes.
        if (sServiceData == null || sServiceData.getStatus() != 1 || sServiceData.getFields() == null) {
            SwitchClass switchClass = LocationUtils.getSwitchClass(context);
            if(switchClass != null){
                switchClass.setModuleConfigNextTime(switchClass.getModuleConfigRefreshPeriod()
                        * 1000 + System.currentTimeMillis());
                LocationUtils.saveSwitchClass(context, switchClass);
            }
        } else {
            Fields field = sServiceData.getFields();

            SwitchClass switchClass = LocationUtils.getSwitchClass(context);
            if(switchClass != null){
                // Each period from the server replaces the stored one only when positive, so a
                // zero or negative value keeps the existing setting.
                if ( field.getApListRefreshPeriod() > 0) {
                    switchClass.setApListRefreshPeriod(field
                        .getApListRefreshPeriod());
                
                }
                
                if (field.getClientAccountRefreshPeriod() > 0) {
                    switchClass.setClientAccountRefreshPeriod(field
                        .getClientAccountRefreshPeriod());
                
                }
                
                if (field.getLocalAccountLockTime() > 0) {
                    switchClass.setLocalAccountLockTime(field
                        .getLocalAccountLockTime());
                
                }
                
                if (field.getModuleConfigRefreshPeriod() > 0) {
                    switchClass.setModuleConfigRefreshPeriod(field
                        .getModuleConfigRefreshPeriod());
                
                }
                
    
                if (field.getSdkVersionRefreshPeriod() > 0) {
                    switchClass.setSdkVersionRefreshPeriod(field
                        .getSdkVersionRefreshPeriod());
                
                }
    
    
                if (field.getEventReportPeriod() > 0) {
                    switchClass.setEventReportPeriod(field
                        .getEventReportPeriod());
                
                }
            
                // The next check uses the module-config period after any update above; for
                // example, a new period of 600 schedules it 600,000 ms from now.
                switchClass.setModuleConfigNextTime(switchClass.getModuleConfigRefreshPeriod()
                    * 1000 + System.currentTimeMillis());

                LocationUtils.saveSwitchClass(context, switchClass);
            }
        }
    
    }

    /**
     * 上传网络SDK行为日志
     * 
     * @param queryString
     * @return boolean 返回日志上传是否成功
     */
    public boolean uploadLog(String queryString) {
        return serverApi.uploadLog(queryString);
    }

    /**
     * 获取网络服务的具体信息
     * 
     * @param queryString
     * @return SDKServiceData SDKServiceData数据
     */
    public SDKServiceData fetchServerConfig(String queryString) {
    
        return serverApi.fetchServerConfig(queryString);
    }

    /**
     * 登录
     * 
     * @param ctx
     * @return boolean 返回是否登录成功
     */
    public boolean login(Context ctx) {
        String queryString = "";
        // First step: looks up the account with the parameters from
        // AppInfoHelper.getAccountParams, and only status 1 with fields lets it continue.
        Map<String, Object> mapParamAccount = AppInfoHelper.getAccountParams(ctx);
        queryString = ParamParser.toQueryString(mapParamAccount);
        SDKServiceData serviceData = fetchAccountInfo(queryString);
        
        boolean result = false;
        
        if(serviceData != null && 1 == serviceData.getStatus() && serviceData.getFields() != null)
        {
            // The user id from that answer is saved and the login type is set to "-1" before the
            // login parameters are built for the second request.
            WiFiinPreferences.setPreferenceInt(ctx, "KEY_USERID",serviceData.getFields().getUserId());
            WiFiinPreferences.setPreferenceString(ctx, "KEY_LOGINTYPE", "-1");
    
            Map<String, Object> mapParamLogin = AppInfoHelper.getLoginParams(ctx);
            queryString = ParamParser.toQueryString(mapParamLogin);
            SDKServiceData serviceDataLogin = fetchUserInfo(queryString);
            // Only a second reply with status 1 saves the login info, downloads the AP list
            // synchronously and returns true. Otherwise false is returned, though the stored user
            // id and login type remain.
            if(serviceDataLogin != null && 1 == serviceDataLogin.getStatus())
            {
                AppInfoHelper.saveLoginInfo(ctx, serviceDataLogin, true);
                             
                // 下载ap列表
                updateApList(ctx);
                
                result = true;
            }
        }
        return result;
    }

    /**
     * 获取网络服务器登录账户信息
     * 
     * @param queryString
     * @return SDKServiceData 返回网络请求获取到的SDKServiceData
     */
    public SDKServiceData fetchClientAccounts(String queryString) {
        // Delegates to serverApi.getClientAccounts with the caller's query string.
        return serverApi.getClientAccounts(queryString);
    }

    /**
     * 检查网络版本信息
     * 
     * @param queryString
     * @return SDKServiceData 返回检查到网络版本信息
     */
    public SDKServiceData fetchUpdateInfo(String queryString) {
        return serverApi.fetchUpdateInfo(queryString);
    }

    /**
     * 获取网络广告信息
     * 
     * @param queryString
     * @return SDKServiceData 返回网络广告信息
     */
    public SDKServiceData fetchAdInfo(String queryString) {
        // Like the other pass-through methods, returns whatever ServerApi returns without checking
        // it.
        return serverApi.fetchAdInfo(queryString);
    }
}
