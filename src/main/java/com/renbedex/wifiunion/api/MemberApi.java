/*
 * Wraps the member endpoints of the wifi service as blocking static calls that each build a
 * request, POST it, and turn the reply into a status code, a list or a JSON object. Most calls put
 * their arguments into a one-element JSON array, encrypt its text with CryptoUtil and
 * AppConfig.desKey, pass the result to PreferenceUtil.addCommonParams, and read back a JSON array
 * whose first object carries "code" and "message". Login and member lookups write the parsed
 * member into the shared AppConfig.currentMember, and the message query fills the shared
 * messageCache map. The methods ending in Async only queue task objects on ExecutorHelper; every
 * other method does its network I/O on the calling thread.
 */
package com.renbedex.wifiunion.api;

import android.text.TextUtils;

import com.renbedex.RenbedexApplication;
import com.renbedex.base.util.CryptoUtil;
import com.renbedex.base.util.NetworkUtil;
import com.renbedex.base.util.PreferenceUtil;
import com.renbedex.wifiunion.executor.ExecutorHelper;
import com.renbedex.wifiunion.async.listener.ResponseListener;
import com.renbedex.wifiunion.comm.AppConfig;
import com.renbedex.wifiunion.model.Member;
import com.renbedex.wifiunion.model.MemberMessage;
import com.renbedex.wifiunion.startup.AppInitializer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Everything here is static, so the only state is messageCache and the AppConfig fields these
 * methods read and write. The int-returning calls share one convention: -2 for empty required
 * input, -1 when there is no network, the HTTP status is not 200, or anything throws, and
 * otherwise the server's "code" parsed as an integer. login differs in also returning -2 when
 * there is no network. Every call blocks the calling thread for the whole HTTP exchange.
 */
public final class MemberApi extends ServerTimeClient {

    /**
     * Filled only by queryMemberMessages, which clears it and then stores "total" as a Long and
     * "data" as a List<MemberMessage>. Both keys are absent after a successful call that reports
     * no messages. Writes happen while holding the MemberApi class lock, because
     * queryMemberMessages is static synchronized.
     */
    public static HashMap<String,Object> messageCache = new HashMap<String,Object>();

    /**
     * Asks the server to flag message msgId as read and returns the server code. A null id gives
     * -2. With no network the method returns -1 without sending anything.
     */
    public static int markMessageRead(Integer msgId){
        int resultCode = -1;
        if(msgId == null || msgId.equals("")){
            resultCode = -2;
        }else{
            if(NetworkUtil.isNetworkAvailable()){
                try{
                    // The server expects the arguments as a JSON array holding one object, here
                    // [{"id":msgId}], rather than as separate form fields.
                    JSONArray input = new JSONArray();

                    JSONObject jobj = new JSONObject();
                    jobj.put("id", msgId);
                    input.put(jobj);

                    // md5 holds what CryptoUtil.encrypt returns for the array text under
                    // AppConfig.desKey. addCommonParams receives it, and the list that call
                    // returns is the one that gets posted.
                    String md5 = CryptoUtil.encrypt(AppConfig.desKey, input.toString());
                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    params = PreferenceUtil.addCommonParams(params, md5);

                    HttpPost post = new HttpPost("http://api.service.example/wifi/MemberServiceV3_markMsgIsRead.action");
                    // A new DefaultHttpClient is built for each call, so no connections or cookies
                    // carry over from one request to the next.
                    HttpClient client = new DefaultHttpClient();

                    post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
                    // Both the connect timeout and the socket read timeout are 6000 ms. The retry
                    // handler set next allows zero retries, so the first timeout or dropped
                    // connection throws and the method returns -1.
                    client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 6000);
                    client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 6000);
                    ((DefaultHttpClient)client).setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(0, false));  //设置失效重复请求0次

                    HttpResponse response = client.execute(post);
                    // Any status other than 200 skips parsing and leaves resultCode at -1; the
                    // body is read only in this branch.
                    if(response.getStatusLine().getStatusCode()== HttpStatus.SC_OK){
                        String json = EntityUtils.toString(response.getEntity());
                        JSONArray array = new JSONArray(json);
                        // getString throws if "code" or "message" is missing, and the catch turns
                        // that into -1. For example, [{"code":"0","message":"..."}] returns 0 and
                        // [{"code":"5","message":"..."}] returns 5.
                        String code = array.getJSONObject(0).getString("code");
                        String message = array.getJSONObject(0).getString("message");
                        // Integer.parseInt throws on a non-numeric code, which also ends in -1.
                        resultCode = Integer.parseInt(code);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }

        return resultCode;
    }

    /**
     * 忘记密码，短信校验
     */
    public static int validateFindPassSms(String mobile,String check){
        // Both the mobile number and the check value must be non-empty, or the call returns -2
        // without touching the network. The mobile number is sent under "username", and the server
        // code is returned unchanged.
        int resultCode = -1;
        if((mobile == null || mobile.equals("")) || (check == null || check.equals(""))){
            resultCode = -2;
        }else{
            if(NetworkUtil.isNetworkAvailable()){
                try{
                    JSONArray input = new JSONArray();

                    JSONObject jobj = new JSONObject();
                    jobj.put("username", mobile);
                    jobj.put("check", check);
                    input.put(jobj);

                    String md5 = CryptoUtil.encrypt(AppConfig.desKey, input.toString());
                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    params = PreferenceUtil.addCommonParams(params, md5);

                    HttpPost post = new HttpPost("http://api.service.example/wifi/MemberServiceV3_smsFindPassValidate.action");
                    HttpClient client = new DefaultHttpClient();

                    post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
                    client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 6000);
                    client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 6000);
                    ((DefaultHttpClient)client).setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(0, false));  //设置失效重复请求0次

                    HttpResponse response = client.execute(post);
                    if(response.getStatusLine().getStatusCode()==HttpStatus.SC_OK){
                        String json = EntityUtils.toString(response.getEntity());
                        JSONArray array = new JSONArray(json);

                        String code = array.getJSONObject(0).getString("code");
                        String message = array.getJSONObject(0).getString("message");
                        resultCode = Integer.parseInt(code);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        return resultCode;
    }

    /**
     * 注册，短信校验
     */
    public static int validateRegisterSms(String mobile,String check,int type){
        // Same input rule as validateFindPassSms, with type also sent as given. Unlike the other
        // calls, a success does not return 0.
        int resultCode = -1;
        if((mobile == null || mobile.equals("")) || (check == null || check.equals(""))){
            resultCode = -2;
        }else{
            if(NetworkUtil.isNetworkAvailable()){
                try{
                    JSONArray input = new JSONArray();

                    JSONObject jobj = new JSONObject();
                    jobj.put("username", mobile);
                    jobj.put("check", check);
                    jobj.put("type", type);
                    input.put(jobj);

                    String md5 = CryptoUtil.encrypt(AppConfig.desKey, input.toString());
                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    params = PreferenceUtil.addCommonParams(params, md5);

                    HttpPost post = new HttpPost("http://api.service.example/wifi/MemberServiceV3_smsRegistValidate.action");
                    HttpClient client = new DefaultHttpClient();

                    post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
                    client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 6000);
                    client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 6000);
                    ((DefaultHttpClient)client).setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(0, false));  //设置失效重复请求0次

                    HttpResponse response = client.execute(post);
                    if(response.getStatusLine().getStatusCode()==HttpStatus.SC_OK){
                        String json = EntityUtils.toString(response.getEntity());
                        JSONArray array = new JSONArray(json);

                        String code = array.getJSONObject(0).getString("code");
                        // On success the server puts an encrypted number in "message" instead of a
                        // status text. It is decrypted with AppConfig.desKey and parsed, so a
                        // decrypted "4821" makes the method return 4821. Any other code is
                        // returned as it is, so a server code "3" returns 3.
                        if(code.equals("0")){
                            // 成功，message返回一个校验码
                            String message = array.getJSONObject(0).getString("message");
                            // If decryption fails or the text is not an integer, the exception
                            // reaches the catch and the method returns -1 even though the server
                            // reported success.
                            resultCode = Integer.parseInt(CryptoUtil.decrypt(AppConfig.desKey, message));
                        }else{
                            resultCode = Integer.parseInt(code);
                        }

                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }

        return resultCode;
    }

    /**
     * @param openid（可以是weixin、qq、username）
     */
    public static int login(String openidType,String openid,String password,int loginTypeCode) {
        // Returns -2 for an empty openid or no network, -1 for a non-200 reply or any exception,
        // and otherwise the server code. Every path reassigns AppConfig.currentMember. On code "0"
        // it becomes a new Member filled from the reply; on every other outcome it is reloaded
        // with PreferenceUtil.loadLoginMember().
        int resultCode = -1;
        if(openid == null || openid.equals("")){
            resultCode = -2;
            // An empty openid restores the saved member without any request, so callers still have
            // a member after getting -2.
            AppConfig.currentMember = PreferenceUtil.loadLoginMember();
        }else{
            if(NetworkUtil.isNetworkAvailable()){
                try{
                    // The flag is cleared before each network login attempt, and nothing in this
                    // method sets it back, whatever the outcome.
                    AppInitializer.netAuthorized = false;

                    JSONArray input = new JSONArray();

                    JSONObject jobj = new JSONObject();
                    // openidType chooses how openid is sent. "weixin" and "qq" send it under their
                    // own key, plus the stored JSON from the matching preference when that is
                    // non-empty. Anything else, including null, is treated as a username and
                    // password login.
                    if(openidType != null && openidType.equals("weixin")){
                        String weixinJson = PreferenceUtil.getPreference("weixin_json_result");
                        jobj.put("weixin", openid);
                        if(!TextUtils.isEmpty(weixinJson)){
                            jobj.put("weixinInfo", weixinJson);
                        }
                    }else if(openidType != null && openidType.equals("qq")){
                        String qqJson = PreferenceUtil.getPreference("qq_json_result");
                        jobj.put("qq", openid);
                        if(!TextUtils.isEmpty(qqJson)){
                            jobj.put("qqInfo", qqJson);
                        }
                    }else{
                        jobj.put("username", openid);
                        jobj.put("password", password);
                    }

                    // loginTypeCode goes under "logintype" for every branch.
                    jobj.put("logintype", loginTypeCode);

                    // A null or empty AppConfig.pushUserId leaves the "devicetoken" key out of the
                    // request.
                    if(AppConfig.pushUserId != null && !AppConfig.pushUserId.equals("")){
                        jobj.put("devicetoken", AppConfig.pushUserId);
                    }
                    input.put(jobj);
                    String md5 = CryptoUtil.encrypt(AppConfig.desKey, input.toString());
                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    params = PreferenceUtil.addCommonParams(params, md5);

                    HttpPost post = new HttpPost("http://api.service.example/wifi/MemberServiceV3_login.action");
                    HttpClient client = new DefaultHttpClient();

                    post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
                    client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 6000);
                    client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 6000);
                    ((DefaultHttpClient)client).setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(0, false));  //设置失效重复请求0次

                    HttpResponse response = client.execute(post);
                    if(response.getStatusLine().getStatusCode()==HttpStatus.SC_OK){
                        String json = EntityUtils.toString(response.getEntity());
                        JSONArray array = new JSONArray(json);

                        String code = array.getJSONObject(0).getString("code");
                        String message = array.getJSONObject(0).getString("message");
                        // Only code "0" carries member data. Its message is itself an encrypted
                        // JSON array whose first object holds the member fields.
                        if("0".equals(code)){
                            // currentMember is replaced before parsing, so the previous member is
                            // already gone if a later step throws. The catch then reloads the
                            // stored member.
                            AppConfig.currentMember = new Member();
                            message = CryptoUtil.decrypt(AppConfig.desKey, message);

                            JSONArray msgArr = new JSONArray(message);
                            JSONObject messageObj = msgArr.getJSONObject(0);

                            // Each getString below throws if its key is absent, so one missing
                            // field ends the whole login with -1 and a reloaded member.
                            String userid = messageObj.getString("userid");
                            String psd = messageObj.getString("passwd");

                            String usermac = messageObj.getString("usermac");
                            String imei = messageObj.getString("imei");
                            int hasnewmsg = messageObj.getInt("hasnewmsg");
                            String nickname = messageObj.getString("nickname");
                            String username = messageObj.getString("username");
                            String usertype = messageObj.getString("usertype");

                            String devmodel = messageObj.getString("devmodel");
                            String activetime = messageObj.getString("activetime");

                            String weibo = messageObj.getString("weibo");
                            String weixin = messageObj.getString("weixin");
                            String qq = messageObj.getString("qq");
                            String unionInfo = messageObj.getString("unionInfo");
                            String email = messageObj.getString("email");
                            String sex = messageObj.getString("sex");
                            String birthday = messageObj.getString("birthday");
                            String lon = messageObj.getString("lon");
                            String lac = messageObj.getString("lac");
                            String grade = messageObj.getString("grade");
                            String score = messageObj.getString("score");
                            String userRoleStr = messageObj.getString("userrole");
                            String appRoveStatusStr = messageObj.getString("approvestatus");

                            // An empty userid, userrole or approvestatus leaves that Member field
                            // at its default. A JSON null arrives as the text "null", which
                            // parseInt rejects, so the login ends in the catch.
                            if(userid != null && !userid.equals("")){
                                AppConfig.currentMember.setUserid(Integer.parseInt(userid));
                            }
                            if(userRoleStr != null && !userRoleStr.equals("")){
                                AppConfig.currentMember.setUserRole(Integer.parseInt(userRoleStr));
                            }
                            if(appRoveStatusStr != null && !appRoveStatusStr.equals("")){
                                AppConfig.currentMember.setAppRoveStatus(Integer.parseInt(appRoveStatusStr));
                            }

                            AppConfig.currentMember.setUsermac(usermac);
                            AppConfig.currentMember.setImei(imei);
                            AppConfig.currentMember.setUsername(username);
                            AppConfig.currentMember.setNickname(nickname);
                            AppConfig.currentMember.setUsertype(usertype);
                            AppConfig.currentMember.setDevmodel(devmodel);
                            // The mobile field is set to openid for every login kind, so after a
                            // "weixin" or "qq" login it holds that id.
                            AppConfig.currentMember.setMobile(openid);
                            AppConfig.currentMember.setWeibo(weibo);
                            AppConfig.currentMember.setWeixin(weixin);
                            AppConfig.currentMember.setQq(qq);
                            AppConfig.currentMember.setUnionInfo(unionInfo);
                            AppConfig.currentMember.setEmail(email);
                            AppConfig.currentMember.setSex(sex);
                            AppConfig.currentMember.setBirthday(birthday);
                            // lon, lac, grade and score have no empty check. An empty or
                            // non-numeric value throws here, and the login falls back to the
                            // stored member with -1.
                            AppConfig.currentMember.setLon(Float.parseFloat(lon));
                            AppConfig.currentMember.setLac(Float.parseFloat(lac));
                            AppConfig.currentMember.setGrade(Integer.parseInt(grade));
                            AppConfig.currentMember.setScore(Integer.parseInt(score));
                            AppConfig.currentMember.setHasnewmsg(hasnewmsg);

                            // Only a reply whose every field parsed reaches this save, so a
                            // half-built member is never stored by this method.
                            PreferenceUtil.saveLoginMember(AppConfig.currentMember);

                            // BackgroundThread is started only when openid does not begin with
                            // "yk_", and only after the member has been saved.
                            if(!openid.startsWith("yk_")){
                                new BackgroundThread().start();
                            }
                        }else{
                            AppConfig.currentMember = PreferenceUtil.loadLoginMember();
                        }

                        // This line runs for both outcomes of a 200 reply. A non-zero server code
                        // is therefore returned as it is, after the stored member has been
                        // reloaded.
                        resultCode = Integer.parseInt(code);
                    }else{
                        AppConfig.currentMember = PreferenceUtil.loadLoginMember();
                        resultCode = -1;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    AppConfig.currentMember = PreferenceUtil.loadLoginMember();
                    resultCode = -1;
                }
            }else{
                AppConfig.currentMember = PreferenceUtil.loadLoginMember();
                resultCode = -2;
            }
        }

        return resultCode;
    }


    /**
     * Returns immediately after queueing a PageLoadTask built from pageIndex and listener with
     * ExecutorHelper. Nothing comes back through the return value.
     */
    public static void loadMessagesAsync(int pageIndex, ResponseListener listener) {
        ExecutorHelper.executeTask(new PageLoadTask(pageIndex, listener));
    }

    /**
     * Queues a ListLoadTask holding listener and returns at once.
     */
    public static void loadBroadcastAsync(ResponseListener listener) {
        ExecutorHelper.executeTask(new ListLoadTask(listener));
    }

    /**
     * Queues a ScoreTask built from memberId and listener and returns at once.
     */
    public static void loadMemberInfoAsync(String memberId, ResponseListener listener) {
        ExecutorHelper.executeTask(new ScoreTask(memberId, listener));
    }

    /**
     * Uses the same request shape and result rules as markMessageRead: [{"id":msgId}] is posted to
     * the delete action, and a null id gives -2.
     */
    public static int deleteMemberMessage(Integer msgId){
        int resultCode = -1;
        if(msgId == null || msgId.equals("")){
            resultCode = -2;
        }else{
            if(NetworkUtil.isNetworkAvailable()){
                try{
                    JSONArray input = new JSONArray();

                    JSONObject jobj = new JSONObject();
                    jobj.put("id", msgId);
                    input.put(jobj);

                    String md5 = CryptoUtil.encrypt(AppConfig.desKey, input.toString());
                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    params = PreferenceUtil.addCommonParams(params, md5);

                    HttpPost post = new HttpPost("http://api.service.example/wifi/MemberServiceV3_deleteMemberMessage.action");
                    HttpClient client = new DefaultHttpClient();

                    post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
                    client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 6000);
                    client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 6000);
                    ((DefaultHttpClient)client).setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(0, false));

                    HttpResponse response = client.execute(post);
                    if(response.getStatusLine().getStatusCode()== HttpStatus.SC_OK){
                        String json = EntityUtils.toString(response.getEntity());
                        JSONArray array = new JSONArray(json);
                        String code = array.getJSONObject(0).getString("code");
                        String message = array.getJSONObject(0).getString("message");
                        resultCode = Integer.parseInt(code);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }

        return resultCode;
    }

    /**
     * Sends unionInfo with the current member's user id as a string; userid 42 goes out as "42". A
     * null AppConfig.currentMember throws inside the try, so the method returns -1.
     */
    public static int updateUnionInfo(String unionInfo) {
        int resultCode = -1;
        if(unionInfo == null || unionInfo.equals("")){
            resultCode = -2;
        }else{
            if(NetworkUtil.isNetworkAvailable()){
                try{
                    JSONArray input = new JSONArray();

                    JSONObject jobj = new JSONObject();
                    jobj.put("unionInfo", unionInfo);
                    jobj.put("userid", AppConfig.currentMember.getUserid()+"");
                    input.put(jobj);

                    String md5 = CryptoUtil.encrypt(AppConfig.desKey, input.toString());
                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    params = PreferenceUtil.addCommonParams(params, md5);

                    HttpPost post = new HttpPost("http://api.service.example/wifi/MemberServiceV3_updatemember.action");
                    HttpClient client = new DefaultHttpClient();

                    post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
                    client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 6000);
                    client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 6000);
                    ((DefaultHttpClient)client).setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(0, false));

                    HttpResponse response = client.execute(post);
                    if(response.getStatusLine().getStatusCode()== HttpStatus.SC_OK){
                        String json = EntityUtils.toString(response.getEntity());
                        JSONArray array = new JSONArray(json);
                        String code = array.getJSONObject(0).getString("code");
                        String message = array.getJSONObject(0).getString("message");
                        // The message is decrypted before the code is parsed. A reply whose
                        // message cannot be decrypted therefore returns -1, even with code "0".
                        String resultData = CryptoUtil.decrypt(AppConfig.desKey, message);
                        resultCode = Integer.parseInt(code);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }

        return resultCode;
    }

    /**
     * 注册会员
     */
    public static int register(String mobile, String passwd) {
        // Both mobile and passwd must be non-empty. The mobile number goes out twice, as
        // "username" and as "mobile", together with the MAC address, the device id, the Android
        // release string as devmodel, and the fixed usertype "SJ".
        int resultCode = -1;
        if((mobile == null || mobile.equals(""))||(passwd == null || passwd.equals(""))){
            resultCode = -2;
        }else{
            if(NetworkUtil.isNetworkAvailable()){
                try{
                    JSONArray input = new JSONArray();

                    JSONObject jobj = new JSONObject();
                    jobj.put("username", mobile);
                    jobj.put("usermac", PreferenceUtil.getMacAddress());
                    jobj.put("imei", PreferenceUtil.getDeviceId());
                    jobj.put("devmodel", android.os.Build.VERSION.RELEASE);
                    jobj.put("mobile", mobile);
                    jobj.put("passwd", passwd);
                    jobj.put("usertype", "SJ");

                    // Coordinates are sent only when AppConfig.location is set, and the latitude
                    // goes under the key "lac".
                    if(AppConfig.location != null){
                        jobj.put("lon", AppConfig.location.getLongitude());
                        jobj.put("lac", AppConfig.location.getLatitude());
                    }

                    input.put(jobj);

                    String md5 = CryptoUtil.encrypt(AppConfig.desKey, input.toString());
                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    params = PreferenceUtil.addCommonParams(params, md5);

                    HttpPost post = new HttpPost("http://api.service.example/wifi/MemberServiceV3_register.action");
                    HttpClient client = new DefaultHttpClient();

                    post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
                    client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 6000);
                    client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 6000);
                    ((DefaultHttpClient)client).setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(0, false));  //设置失效重复请求0次

                    HttpResponse response = client.execute(post);
                    if(response.getStatusLine().getStatusCode()== HttpStatus.SC_OK){
                        String json = EntityUtils.toString(response.getEntity());
                        JSONArray array = new JSONArray(json);

                        String code = array.getJSONObject(0).getString("code");
                        String message = array.getJSONObject(0).getString("message");
                        // The server code is returned unchanged, and this method does not touch
                        // AppConfig.currentMember.
                        resultCode = Integer.parseInt(code);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }

        return resultCode;
    }

    /**
     * Queues a PointsRecordsTask built from userId and listener and returns at once.
     */
    public static void loadMemberByIdAsync(int userId, ResponseListener listener) {
        ExecutorHelper.executeTask(new PointsRecordsTask(userId, listener));
    }

    /**
     * Package-private and with no input checks. It fetches member userId and, on code "0", writes
     * the fields into AppConfig.currentMember, creating the object if it is null. It returns -1
     * with no network, on a non-200 status or on an exception, and otherwise the server code. The
     * fetched member overwrites the current one even when userId belongs to another member, and
     * nothing is saved to preferences.
     */
    static int queryMemberInfo(int userId) {
        int resultCode = -1;
        if(NetworkUtil.isNetworkAvailable()){
            try{
                JSONArray input = new JSONArray();

                JSONObject jobj = new JSONObject();
                jobj.put("userid", userId);
                // The device token follows the same rule as in login: it is omitted when
                // pushUserId is null or empty.
                if(AppConfig.pushUserId != null && !AppConfig.pushUserId.equals("")){
                    jobj.put("devicetoken", AppConfig.pushUserId);
                }
                input.put(jobj);
                String md5 = CryptoUtil.encrypt(AppConfig.desKey, input.toString());
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params = PreferenceUtil.addCommonParams(params, md5);

                HttpPost post = new HttpPost("http://api.service.example/wifi/MemberServiceV3_queryMemberInfoByUserId.action");
                HttpClient client = new DefaultHttpClient();

                post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
                client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 6000);
                client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 6000);
                ((DefaultHttpClient)client).setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(0, false));

                HttpResponse response = client.execute(post);
                if(response.getStatusLine().getStatusCode()== HttpStatus.SC_OK){
                    String json = EntityUtils.toString(response.getEntity());
                    JSONArray array = new JSONArray(json);

                    String code = array.getJSONObject(0).getString("code");
                    String message = array.getJSONObject(0).getString("message");
                    if("0".equals(code)){
                        // An existing member object is updated in place, so fields this reply does
                        // not set, such as unionInfo and mobile, keep their earlier values.
                        if(AppConfig.currentMember == null){
                            AppConfig.currentMember = new Member();
                        }

                        String resultData = CryptoUtil.decrypt(AppConfig.desKey, message);
                        JSONArray dataJson = new JSONArray(resultData);
                        JSONObject memberObj = dataJson.getJSONObject(0);

                        String psd = memberObj.getString("passwd");
                        String usermac = memberObj.getString("usermac");
                        String imei = memberObj.getString("imei");
                        int hasnewmsg = memberObj.getInt("hasnewmsg");
                        String nickname = memberObj.getString("nickname");
                        String username = memberObj.getString("username");
                        String usertype = memberObj.getString("usertype");
                        String devmodel = memberObj.getString("devmodel");
                        String activetime = memberObj.getString("activetime");
                        String weibo = memberObj.getString("weibo");
                        String weixin = memberObj.getString("weixin");
                        String qq = memberObj.getString("qq");
                        String email = memberObj.getString("email");
                        String sex = memberObj.getString("sex");
                        String birthday = memberObj.getString("birthday");
                        String lon = memberObj.getString("lon");
                        String lac = memberObj.getString("lac");
                        String grade = memberObj.getString("grade");
                        String score = memberObj.getString("score");
                        String userRoleStr = memberObj.getString("userrole");
                        String appRoveStatusStr = memberObj.getString("approvestatus");

                        // The user id is taken from the argument; the reply's userid field is not
                        // read.
                        AppConfig.currentMember.setUserid(userId);
                        if(userRoleStr != null && !userRoleStr.equals("")){
                            AppConfig.currentMember.setUserRole(Integer.parseInt(userRoleStr));
                        }
                        if(appRoveStatusStr != null && !appRoveStatusStr.equals("")){
                            AppConfig.currentMember.setAppRoveStatus(Integer.parseInt(appRoveStatusStr));
                        }

                        // Unlike login, this path stores the returned passwd in the member.
                        AppConfig.currentMember.setPasswd(psd);
                        AppConfig.currentMember.setUsermac(usermac);
                        AppConfig.currentMember.setImei(imei);
                        AppConfig.currentMember.setUsername(username);
                        AppConfig.currentMember.setNickname(nickname);
                        AppConfig.currentMember.setUsertype(usertype);
                        AppConfig.currentMember.setDevmodel(devmodel);
                        AppConfig.currentMember.setWeibo(weibo);
                        AppConfig.currentMember.setWeixin(weixin);
                        AppConfig.currentMember.setQq(qq);
                        AppConfig.currentMember.setEmail(email);
                        AppConfig.currentMember.setSex(sex);
                        AppConfig.currentMember.setBirthday(birthday);
                        // The setters above have already run when these parse calls execute. A bad
                        // lon, lac, grade or score therefore leaves currentMember partly updated,
                        // and the method returns -1.
                        AppConfig.currentMember.setLon(Float.parseFloat(lon));
                        AppConfig.currentMember.setLac(Float.parseFloat(lac));

                        AppConfig.currentMember.setGrade(Integer.parseInt(grade));
                        AppConfig.currentMember.setScore(Integer.parseInt(score));
                        AppConfig.currentMember.setHasnewmsg(hasnewmsg);
                    }

                    resultCode = Integer.parseInt(code);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        return resultCode;
    }

    /**
     * Requires both username and passwd, sends them as [{"username":...,"passwd":...}], and
     * returns the server code. The local member is left unchanged.
     */
    public static int updatePasswd(String username, String passwd) {
        int resultCode = -1;
        if((username == null || username.equals("")) || (passwd == null || passwd.equals(""))){
            resultCode = -2;
        }else{
            if(NetworkUtil.isNetworkAvailable()){
                try{
                    JSONArray input = new JSONArray();

                    JSONObject jobj = new JSONObject();
                    jobj.put("username", username);
                    jobj.put("passwd", passwd);
                    input.put(jobj);

                    String md5 = CryptoUtil.encrypt(AppConfig.desKey, input.toString());
                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    params = PreferenceUtil.addCommonParams(params, md5);

                    HttpPost post = new HttpPost("http://api.service.example/wifi/MemberServiceV3_updatePasswd.action");
                    HttpClient client = new DefaultHttpClient();

                    post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
                    client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 6000);
                    client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 6000);
                    ((DefaultHttpClient)client).setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(0, false));  //设置失效重复请求0次

                    HttpResponse response = client.execute(post);
                    if(response.getStatusLine().getStatusCode()== HttpStatus.SC_OK){
                        String json = EntityUtils.toString(response.getEntity());
                        JSONArray array = new JSONArray(json);
                        String code = array.getJSONObject(0).getString("code");
                        String message = array.getJSONObject(0).getString("message");
                        resultCode = Integer.parseInt(code);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        return resultCode;
    }

    /**
     * Being static synchronized, this method and queryBroadcastMessages share the MemberApi class
     * lock and never run at the same time. It returns -1 with no network, when
     * AppConfig.currentMember is null (no request is made), on a non-200 status or on an error,
     * and otherwise the server code. The results are left in messageCache rather than returned.
     */
    static synchronized int queryMemberMessages(int pageIndex){
        int resultCode = -1;
        if(NetworkUtil.isNetworkAvailable()){
            try{
                if(AppConfig.currentMember != null){
                    JSONArray input = new JSONArray();

                    JSONObject jobj = new JSONObject();
                    jobj.put("pageIndex", pageIndex);
                    // The page size is fixed at 10 per request.
                    jobj.put("pageSize", 10);
                    jobj.put("userid", AppConfig.currentMember.getUserid()+"");
                    input.put(jobj);

                    String md5 = CryptoUtil.encrypt(AppConfig.desKey, input.toString());
                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    params = PreferenceUtil.addCommonParams(params, md5);

                    HttpPost post = new HttpPost("http://api.service.example/wifi/MemberServiceV3_queryMemberMessages.action");
                    HttpClient client = new DefaultHttpClient();

                    post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
                    client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 6000);
                    client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 6000);
                    ((DefaultHttpClient)client).setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(0, false));  //设置失效重复请求0次

                    HttpResponse response = client.execute(post);
                    if(response.getStatusLine().getStatusCode()== HttpStatus.SC_OK){
                        String json = EntityUtils.toString(response.getEntity());
                        JSONArray array = new JSONArray(json);

                        String code = array.getJSONObject(0).getString("code");
                        String message = array.getJSONObject(0).getString("message");
                        if(code.equals("0")){
                            String resultData = CryptoUtil.decrypt(AppConfig.desKey, message);
                            // The cache is cleared only after a code "0" reply decrypts, so any
                            // earlier failure keeps the previous page. A decrypted text of
                            // "success" means there is no data and leaves the cache empty.
                            messageCache.clear();
                            if(!resultData.equals("success")){
                                JSONObject messageJson = new JSONObject(resultData);

                                // The payload is an object with "total" and "data". getString on
                                // "data" yields its JSON text, which is parsed again as an array.
                                // For example, {"total":23,"data":[...10 items...]} stores total
                                // 23L and a ten-entry list.
                                long total = messageJson.getLong("total");
                                // A total of zero or less stores nothing, so the cache stays empty
                                // while the method still returns 0.
                                if(total > 0){
                                    messageCache.put("total", total);

                                    String dataList = messageJson.getString("data");
                                    JSONArray msgArr = new JSONArray(dataList);
                                    List<MemberMessage> retList = new ArrayList<MemberMessage>();

                                    int count = msgArr.length();
                                    // An item with a missing key, or a non-integer id or isread,
                                    // throws and stops the loop. The cache then holds "total" but
                                    // no "data", and the method returns -1.
                                    for(int i = 0; i < count; i++){
                                        MemberMessage entity = new MemberMessage();
                                        entity.id = msgArr.getJSONObject(i).getInt("id");
                                        entity.title = msgArr.getJSONObject(i).getString("title");
                                        entity.ticker = msgArr.getJSONObject(i).getString("ticker");
                                        entity.text = msgArr.getJSONObject(i).getString("text");

                                        String createTime = msgArr.getJSONObject(i).getString("createtime");
                                        // org.json's getString turns a JSON null into the text
                                        // "null", so that literal is treated like a missing time
                                        // and replaced with the placeholder shown.
                                        if(createTime == null || createTime.equals("") || createTime.equals("null")){
                                            createTime = "未知";
                                        }
                                        entity.createtime = createTime;

                                        entity.content = msgArr.getJSONObject(i).getString("content");
                                        entity.msgtype = msgArr.getJSONObject(i).getString("msgtype");
                                        entity.isread = msgArr.getJSONObject(i).getInt("isread");
                                        entity.url = msgArr.getJSONObject(i).getString("url");
                                        retList.add(entity);
                                    }

                                    messageCache.put("data", retList);
                                }
                            }
                        }

                        resultCode = Integer.parseInt(code);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        return resultCode;
    }

    /**
     * 绑定会员
     */
    public static int bindMember(String mobile, String passwd) {
        // Only mobile is checked. A null passwd is accepted, and org.json's put drops the key when
        // the value is null. Otherwise the same device, type and location fields as in register
        // are sent.
        int resultCode = -1;
        if(mobile == null || mobile.equals("")){
            resultCode = -2;  // 用户名为空
        }else{
            if(NetworkUtil.isNetworkAvailable()){
                try{
                    JSONArray input = new JSONArray();

                    JSONObject jobj = new JSONObject();
                    jobj.put("username", mobile);
                    jobj.put("usermac", PreferenceUtil.getMacAddress());
                    jobj.put("imei", PreferenceUtil.getDeviceId());
                    jobj.put("devmodel", android.os.Build.VERSION.RELEASE);
                    jobj.put("mobile", mobile);
                    jobj.put("passwd", passwd);
                    jobj.put("usertype", "SJ");

                    // A current member whose username starts with "weixin" or "qq" also sends that
                    // id with the prefix and underscore removed; "qq_123" goes out as qq "123".
                    // Both checks call getUsername(), so a member with a null username throws and
                    // the call returns -1.
                    if(AppConfig.currentMember != null && AppConfig.currentMember.getUsername().startsWith("weixin")){
                        jobj.put("weixin", AppConfig.currentMember.getUsername().replace("weixin_", ""));
                    }
                    if(AppConfig.currentMember != null && AppConfig.currentMember.getUsername().startsWith("qq")){
                        jobj.put("qq", AppConfig.currentMember.getUsername().replace("qq_", ""));
                    }

                    if(AppConfig.location != null){
                        jobj.put("lon", AppConfig.location.getLongitude());
                        jobj.put("lac", AppConfig.location.getLatitude());
                    }

                    input.put(jobj);

                    String md5 = CryptoUtil.encrypt(AppConfig.desKey, input.toString());
                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    params = PreferenceUtil.addCommonParams(params, md5);

                    HttpPost post = new HttpPost("http://api.service.example/wifi/MemberServiceV3_bindMember.action");
                    HttpClient client = new DefaultHttpClient();

                    post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
                    client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 6000);
                    client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 6000);
                    ((DefaultHttpClient)client).setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(0, false));  //设置失效重复请求0次

                    HttpResponse response = client.execute(post);
                    if(response.getStatusLine().getStatusCode()== HttpStatus.SC_OK){
                        String json = EntityUtils.toString(response.getEntity());
                        JSONArray array = new JSONArray(json);

                        String code = array.getJSONObject(0).getString("code");
                        String message = array.getJSONObject(0).getString("message");
                        // As in updateUnionInfo, the message is decrypted before the code is
                        // parsed, so a message that cannot be decrypted turns any code into -1.
                        String resultData = CryptoUtil.decrypt(AppConfig.desKey, message);
                        resultCode = Integer.parseInt(code);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }

        return resultCode;
    }

    /**
     * Returns null with no network, on a non-200 status or on any exception, and a list otherwise.
     * The list is empty when the code is not "0" or the decrypted text is "success". The request
     * carries no encrypted payload; addCommonParams is called with null.
     */
    static synchronized List<MemberMessage> queryBroadcastMessages(){
        List<MemberMessage> retList = null;
        if(NetworkUtil.isNetworkAvailable()){
            try{
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params = PreferenceUtil.addCommonParams(params, null);

                HttpPost post = new HttpPost("http://api.service.example/wifi/MemberServiceV3_queryBoradCastMessage.action");
                HttpClient client = new DefaultHttpClient();

                post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
                client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 6000);
                client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 6000);
                ((DefaultHttpClient)client).setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(0, false));  //设置失效重复请求0次

                HttpResponse response = client.execute(post);
                if(response.getStatusLine().getStatusCode()== HttpStatus.SC_OK){
                    // The list is created as soon as the status is 200, which is what separates an
                    // empty result from the null failure value.
                    retList = new ArrayList<MemberMessage>();

                    String json = EntityUtils.toString(response.getEntity());
                    JSONArray array = new JSONArray(json);

                    String code = array.getJSONObject(0).getString("code");
                    String message = array.getJSONObject(0).getString("message");
                    if(code.equals("0")){
                        String resultData = CryptoUtil.decrypt(AppConfig.desKey, message);

                        if(!resultData.equals("success")){
                            // Here the decrypted text is the array itself, with no "total" wrapper
                            // like the member messages reply has.
                            JSONArray msgArr = new JSONArray(resultData);

                            int count = msgArr.length();
                            for(int i = 0; i < count; i++){
                                MemberMessage entity = new MemberMessage();
                                entity.id = msgArr.getJSONObject(i).getInt("id");
                                entity.title = msgArr.getJSONObject(i).getString("title");
                                entity.ticker = msgArr.getJSONObject(i).getString("ticker");
                                entity.text = msgArr.getJSONObject(i).getString("text");

                                String createTime = msgArr.getJSONObject(i).getString("createtime");
                                if(createTime == null || createTime.equals("") || createTime.equals("null")){
                                    createTime = "未知";
                                }
                                entity.createtime = createTime;

                                entity.content = msgArr.getJSONObject(i).getString("content");
                                entity.msgtype = msgArr.getJSONObject(i).getString("msgtype");
                                entity.isread = msgArr.getJSONObject(i).getInt("isread");
                                entity.url = msgArr.getJSONObject(i).getString("url");
                                retList.add(entity);
                            }
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
                // A failure on any item discards the items already parsed instead of returning a
                // partial list.
                retList = null;
            }
        }

        return retList;
    }
    /**
     * 按会员积分查询：查询会员资料，返回其积分；失败返回-1
     */
    static int queryScore(String memberId) {
        // For example, memberId "105" with a code "0" reply carrying score "320" returns 320. A
        // non-numeric memberId such as "abc" is caught here and gives -1. Every other failure has
        // already been turned into a non-zero code by queryMemberInfo.
        int score = -1;
        try {
            // The score is read from AppConfig.currentMember because queryMemberInfo writes the
            // fetched member there. That also replaces the logged-in member's fields with this
            // member's.
            if (queryMemberInfo(Integer.parseInt(memberId)) == 0 && AppConfig.currentMember != null) {
                score = AppConfig.currentMember.getScore();
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return score;
    }

    /** 完善共享热点资料，参数 taskid, placeType, description, area；返回 {"code"}，1为成功 */
    public static JSONObject PerfectInfo(TreeMap<String, Object> parm) {
        // The server's JSON object comes back unchanged, or null on no network, a non-200 status
        // or an error, so callers check its "code" field themselves.
        return postForJson("http://api.service.example/wifi/MemberServiceV3_perfectInfo.json", parm);
    }

    /** 会员共享的热点，参数 memberId, pageNum, pageSize, isComplete；返回 {"success","code","content":[...],"total"} */
    public static JSONObject memberwifiloadByMemberIdSyc(TreeMap<String, Object> parm) {
        // Shares postForJson with PerfectInfo, so only the URL differs. null means no network, a
        // non-200 status or a parse error.
        return postForJson("http://api.service.example/wifi/MemberServiceV3_memberWifiList.json", parm);
    }

    /**
     * 参数作为表单字段，和公共参数一起提交；返回的是JSON对象（不加密）。出错或无网络返回null
     */
    private static JSONObject postForJson(String url, TreeMap<String, Object> parm) {
        // Unlike the other calls, nothing is encrypted: each entry of parm becomes its own form
        // field, and the common params are added with a null payload.
        if (!NetworkUtil.isNetworkAvailable()) {
            return null;
        }
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // A TreeMap iterates in key order, so fields are posted sorted by name; {pageSize=10,
            // memberId=7} goes as memberId=7, then pageSize=10. String.valueOf turns a null value
            // into the text "null". A null parm throws here, and the method returns null.
            for (String name : parm.keySet()) {
                params.add(new BasicNameValuePair(name, String.valueOf(parm.get(name))));
            }
            params = PreferenceUtil.addCommonParams(params, null);

            HttpPost post = new HttpPost(url);
            HttpClient client = new DefaultHttpClient();

            post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
            client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 6000);
            client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 6000);
            ((DefaultHttpClient)client).setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(0, false));

            HttpResponse response = client.execute(post);
            if(response.getStatusLine().getStatusCode()== HttpStatus.SC_OK){
                // The body is decoded explicitly as UTF-8 and must be a JSON object, not the array
                // the other endpoints return. An array body throws and yields null.
                return new JSONObject(EntityUtils.toString(response.getEntity(), HTTP.UTF_8));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
}
