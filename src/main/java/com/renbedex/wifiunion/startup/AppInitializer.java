/*
 * Performs the startup login. It loads server-provided settings into AppConfig, or restores values
 * saved in preferences when the server gives none. It then signs in as the stored user or as a
 * generated visitor. scheduleLogin and LoginTask run login on the executor; login is synchronized
 * and does nothing once loggedIn is true, so a queued duplicate returns at once. netAuthorized is
 * written by NetAuthApi.checkHasNetAuth. isChannelVersionOk separately checks whether the local
 * version is at least the version listed for a channel.
 */
package com.renbedex.wifiunion.startup;

import android.text.TextUtils;

import com.umeng.message.UmengRegistrar;
import com.renbedex.RenbedexApplication;
import com.renbedex.base.util.PreferenceUtil;
import com.renbedex.wifiunion.MainActivity;
import com.renbedex.wifiunion.api.AppConfigApi;
import com.renbedex.wifiunion.api.MemberApi;
import com.renbedex.wifiunion.comm.AppConfig;
import com.renbedex.wifiunion.support.config.ConfigLoader;
import com.renbedex.wifiunion.executor.ExecutorHelper;
import com.renbedex.wifiunion.model.AppProperties;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AppInitializer {

    /**
     * Result of the latest MemberApi.login call, where 0 means success; login returns it.
     */
    private static int loginResult = 0;
    /**
     * Visitor-login retries already queued in the current run of failures; capped at 3 and reset
     * to 0 when the cap is hit.
     */
    private static int visitorRetryCount = 0;
    /**
     * Once true, login returns 0 at once without contacting the server.
     */
    public static boolean loggedIn = false;
    public static boolean netAuthorized = false;

    /* 登录 */
    public static void scheduleLogin() {
        ExecutorHelper.executeTask(new LoginTask());
    }

    /* versions are compared numerically, dot-separated segment by segment */
    public static boolean isChannelVersionOk(String json,String channel){
        // Returns true if any entry with this channel name lists a version no higher than
        // AppConfig.versionName. No match, a missing field, malformed JSON or a non-numeric
        // segment returns false. An exception on one entry ends the whole search, so later
        // matching entries are not checked.
        try{
            JSONObject jobject=new JSONObject(json);
            JSONArray channels=jobject.getJSONArray("channels");

            for(int i=0;i<channels.length();i++){
                JSONObject obj = channels.getJSONObject(i);
                String channelname=obj.getString("channelName");
                String channelversion=obj.getString("channelVersion");
                if(channelname.equals(channel)){
                    if(compareVersions(AppConfig.versionName,channelversion)>=0)return true;
                }
            }
            return false;

        }catch(Exception e){
            e.printStackTrace();
            return false;
        }
    }
    /**
     * Returns -1, 0 or 1. Missing segments count as 0, so "1.2" equals "1.2.0", and "2.10" is
     * higher than "2.9" because 10 > 9. A segment such as "3-beta" makes Long.parseLong throw
     * NumberFormatException.
     */
    private static int compareVersions(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        int n = Math.max(pa.length, pb.length);
        for (int i = 0; i < n; i++) {
            long va = i < pa.length ? Long.parseLong(pa[i]) : 0;
            long vb = i < pb.length ? Long.parseLong(pb[i]) : 0;
            if (va != vb) return va < vb ? -1 : 1;
        }
        return 0;
    }

    /**
     * Returns 0 without work when already logged in. Otherwise it returns this attempt's
     * MemberApi.login result, even when a visitor retry has been queued.
     */
    public static synchronized int login() {
        int result = 0;
        if (!loggedIn){
            String pushUserId;

            String thirdType = PreferenceUtil.getPreference("login_third_part");
            String userName = PreferenceUtil.getPreference("user_loginname");
            String userPass = PreferenceUtil.getPreference("user_pass");

            // The push registration id is stored in AppConfig and also sent with the properties
            // request.
            pushUserId = UmengRegistrar.getRegistrationId(RenbedexApplication.applicationContext);
            AppConfig.pushUserId=pushUserId;

            // A null result takes the branch below, which restores the last persisted values.
            AppProperties responseBody = AppConfigApi.fetchAppProperties(pushUserId);
            if(responseBody != null){
                // 加密用的key由服务器下发，保存下来供离线时使用
                AppConfig.desKey = responseBody.getDesKey();
                PreferenceUtil.putPreference("desKey", AppConfig.desKey);
                AppConfig.serverVersion = responseBody.getServerVersion();
                AppConfig.apkUrl = responseBody.getApkUrl();
                AppConfig.testServerVersion = responseBody.getTestServerVersion();
                AppConfig.testApkUrl = responseBody.getTestApkUrl();

                AppConfig.passwordDefaultUrl = responseBody.getPasswordDefaultUrl();
                AppConfig.passwordSsidUrl = responseBody.getPasswordSsidUrl();

                AppConfig.channelName = responseBody.getChannel();
                AppConfig.marketName = responseBody.getChannelMap();

                String remoteSetting = responseBody.getSensitiveWords();
                if (!TextUtils.isEmpty(remoteSetting)){
                    AppConfig.sensitiveWords = remoteSetting;
                }

                remoteSetting = responseBody.getSignValue();
                if (!TextUtils.isEmpty(remoteSetting)){
                    AppConfig.qiandaoScoreList = remoteSetting;
                }

                // Runs whether or not the server sent sign values, so the list already held is
                // applied when the reply left it empty.
                AppConfig.setQiandaoScores(AppConfig.qiandaoScoreList);

                PreferenceUtil.putPreference("wifiin_channel", responseBody.getChannel());
                PreferenceUtil.putPreference("wifiin_channel_map", responseBody.getChannelMap());

                PreferenceUtil.putPreference("hideNewsTitle", responseBody.getHideNewsTitle());
                PreferenceUtil.putPreference("hideAdvertisement", responseBody.getHideAdvertisement());

                AppConfig.sessionNote = responseBody.getHideNewsTitle();
                AppConfig.sessionTag = responseBody.getHideAdvertisement();
            }else{
                AppConfig.desKey = PreferenceUtil.getPreference("desKey");
                AppConfig.channelName =  PreferenceUtil.getPreference("wifiin_channel");
                AppConfig.marketName = PreferenceUtil.getPreference("wifiin_channel_map");

                AppConfig.sessionNote = PreferenceUtil.getPreference("hideNewsTitle");
                AppConfig.sessionTag = PreferenceUtil.getPreference("hideAdvertisement");

                // Without a server reply the server version is set to the local version and apkUrl
                // is cleared, so the two versions compare equal.
                AppConfig.serverVersion = AppConfig.versionName;
                AppConfig.apkUrl = "";
            }

            // Called only after AppConfig has been filled by one of the two branches above.
            ConfigLoader.load();

            if(userName==null||userName.equals("")){
                String visitorname = PreferenceUtil.getPreference("user_visitorname");
                if(visitorname==null||visitorname.equals("")){
                    // The visitor name is generated once and persisted, so later launches reuse
                    // the same visitor name.
                    visitorname = "yk_" + PreferenceUtil.getUniqueId();
                    PreferenceUtil.putPreference("user_visitorname", visitorname);
                }

                loginResult = MemberApi.login("", visitorname, "000000", 0);
                if (loginResult==0){
                    loggedIn = true;
                    if (MainActivity._instance != null)
                        MainActivity._instance.reGetUserScore();
                }else{
                    // Failures with the count at 0, 1 and 2 each queue another LoginTask, which
                    // waits for this synchronized call to finish. The fourth failure finds 3,
                    // resets the count and stops, giving four attempts in all, each fetching the
                    // app properties again.
                    if(visitorRetryCount < 3){
                        visitorRetryCount += 1;
                        ExecutorHelper.executeTask(new LoginTask());
                    }else{
                        visitorRetryCount = 0;
                        loggedIn = false;
                    }
                }
            }else{
                // Only the stored login_third_part values weixin and qq change the login type;
                // anything else, including null, signs in as a plain account. A failure here is
                // not retried.
                if(thirdType!=null && thirdType.equals("weixin")){
                    loginResult = MemberApi.login("weixin", userName, userPass, 0);
                }else if(thirdType!=null && thirdType.equals("qq")){
                    loginResult = MemberApi.login("qq", userName, userPass, 0);
                }else{
                    loginResult = MemberApi.login("", userName, userPass, 0);
                }

                if (loginResult==0){
                    loggedIn = true;
                    if (MainActivity._instance != null)
                        MainActivity._instance.reGetUserScore();
                }else{
                    loggedIn = false;
                }
            }
            result = loginResult;
        }
        return result;
    }

}
