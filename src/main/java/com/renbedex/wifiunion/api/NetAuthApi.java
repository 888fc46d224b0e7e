/*
 * Makes three blocking calls to the service's network-authorization endpoints. Each method wraps
 * its arguments in a one-element JSON array and encrypts it with AppConfig.desKey, which
 * AppInitializer.login assigns. It adds the shared form parameters, posts with 2-second connect
 * and read timeouts and no retries, and reads the code field of the first object in the reply. All
 * methods are static synchronized and so share the class lock; one slow request delays the others.
 */
package com.renbedex.wifiunion.api;

import com.renbedex.base.util.CryptoUtil;
import com.renbedex.base.util.NetworkUtil;
import com.renbedex.base.util.PreferenceUtil;
import com.renbedex.wifiunion.comm.AppConfig;
import com.renbedex.wifiunion.startup.AppInitializer;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/* 网络认证 */
public final class NetAuthApi {

    /**
     * Returns 0 and sets AppInitializer.netAuthorized true only when the reply code is "0". Every
     * other path sets it false and returns -1: no network, a non-200 status, malformed JSON or any
     * exception.
     */
    public static synchronized int checkHasNetAuth() {
        int responseStr = 0;

        if (NetworkUtil.isNetworkAvailable()){
            try{
                // The payload is an array holding one empty object, so only the common parameters
                // and this encrypted empty entry reach the server.
                JSONArray res=new JSONArray();
                JSONObject obj=new JSONObject();
                res.put(0, obj);
                String inflateResult = res.toString();

                inflateResult = CryptoUtil.encrypt(AppConfig.desKey, inflateResult);
                List postParams = PreferenceUtil.addCommonParams(new ArrayList(),inflateResult);

                HttpPost httpPost = new HttpPost("http://api.hotspot-service.example/wifi/WifiUnionServerV3_checkHasNetAuth.action");
                DefaultHttpClient httpClient = new DefaultHttpClient();
                httpPost.setEntity(new UrlEncodedFormEntity(postParams, "UTF-8"));

                httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 2000);
                httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 2000);
                // Zero retries, with retry of already-sent requests disabled, means a failed
                // attempt is reported at once and not resent.
                httpClient.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(0,false));

                HttpResponse response = httpClient.execute(httpPost);
                if(response.getStatusLine().getStatusCode()==HttpStatus.SC_OK){
                    String responseBody = EntityUtils.toString(response.getEntity());
                    res=new JSONArray(responseBody);
                    // getString throws when the reply has no code field, and the catch turns that
                    // into -1.
                    String code=res.getJSONObject(0).getString("code");
                    if(code.equals("0")){
                        AppInitializer.netAuthorized = true;
                    }else{
                        AppInitializer.netAuthorized = false;
                        responseStr = -1;
                    }
                }else{
                    AppInitializer.netAuthorized = false;
                    responseStr = -1;
                }
            }catch(Exception ex){
                ex.printStackTrace();
                AppInitializer.netAuthorized = false;
                responseStr = -1;
            }
        }else{
            AppInitializer.netAuthorized = false;
            responseStr = -1;
        }

        return responseStr;
    }

    /* 获取网络认证数据 */
    public static synchronized int checkPermissionForApp(String ssid){
        // Maps the reply code to a result: "0" gives 0, "2" gives 2 and any other code gives 1. A
        // network, HTTP or parsing failure gives -1. Unlike checkHasNetAuth, it leaves
        // AppInitializer.netAuthorized untouched.
        int responseStr = 0;

        if (NetworkUtil.isNetworkAvailable()){
            try{
                JSONArray res=new JSONArray();
                JSONObject obj=new JSONObject();
                obj.put("ssid", ssid);
                res.put(0, obj);
                String inflateResult = res.toString();

                inflateResult = CryptoUtil.encrypt(AppConfig.desKey, inflateResult);
                List postParams = PreferenceUtil.addCommonParams(new ArrayList(),inflateResult);

                HttpPost httpPost = new HttpPost("http://api.hotspot-service.example/wifi/WifiUnionServerV3_checkPermissionForApp.action");
                DefaultHttpClient httpClient = new DefaultHttpClient();
                httpPost.setEntity(new UrlEncodedFormEntity(postParams, "UTF-8"));

                httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 2000);
                httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 2000);
                httpClient.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(0,false));

                HttpResponse response = httpClient.execute(httpPost);
                if(response.getStatusLine().getStatusCode()==HttpStatus.SC_OK){
                    String responseBody = EntityUtils.toString(response.getEntity());
                    res=new JSONArray(responseBody);
                    String code=res.getJSONObject(0).getString("code");
                    // The message field is required even for non-zero codes; without it getString
                    // throws, and the result becomes -1 instead of 1 or 2.
                    String message=res.getJSONObject(0).getString("message");
                    if(code.equals("0")){
                        // A code of "0" yields -1 instead of 0 if decryption throws, since that
                        // exception reaches the catch.
                        message=CryptoUtil.decrypt(AppConfig.desKey, message);
                    }else{
                        if(code.equals("2")){
                            responseStr = 2;
                        }else{
                            responseStr = 1;
                        }
                    }
                }else{
                    responseStr = -1;
                }
            }catch(Exception ex){
                ex.printStackTrace();
                responseStr = -1;
            }
        }else{
            responseStr = -1;
        }

        return responseStr;
    }

    /* 通知连接成功 */
    public static synchronized int noticeOnlineForApp(String ssid){
        // Reports the given SSID as connected. Returns 0 for code "0" and 1 for any other code.
        // Returns -1 when the network is unavailable, the status is not 200 or anything throws.
        int responseStr = 0;

        if (NetworkUtil.isNetworkAvailable()){
            try{
                JSONArray res=new JSONArray();
                JSONObject obj=new JSONObject();
                obj.put("ssid", ssid);
                res.put(0, obj);
                String inflateResult = res.toString();

                inflateResult = CryptoUtil.encrypt(AppConfig.desKey, inflateResult);
                List postParams = PreferenceUtil.addCommonParams(new ArrayList(),inflateResult);

                HttpPost httpPost = new HttpPost("http://api.hotspot-service.example/wifi/WifiUnionServerV3_noticeOnlineForApp.action");
                DefaultHttpClient httpClient = new DefaultHttpClient();
                httpPost.setEntity(new UrlEncodedFormEntity(postParams, "UTF-8"));

                httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 2000);
                httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 2000);
                httpClient.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(0,false));

                HttpResponse response = httpClient.execute(httpPost);
                if(response.getStatusLine().getStatusCode()==HttpStatus.SC_OK){
                    String responseBody = EntityUtils.toString(response.getEntity());
                    res=new JSONArray(responseBody);
                    String code=res.getJSONObject(0).getString("code");
                    // As in checkPermissionForApp, a missing message field or a failed decryption
                    // makes the result -1.
                    String message=res.getJSONObject(0).getString("message");
                    if(code.equals("0")){
                        message=CryptoUtil.decrypt(AppConfig.desKey, message);
                    }else{
                        responseStr = 1;
                    }
                }else{
                    responseStr = -1;
                }
            }catch(Exception ex){
                ex.printStackTrace();
                responseStr = -1;
            }
        }else{
            responseStr = -1;
        }

        return responseStr;
    }

}
