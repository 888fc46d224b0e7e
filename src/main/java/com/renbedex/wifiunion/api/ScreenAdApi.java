/*
 * Fetches the screen ad set and reports ad statistics, both as blocking static synchronized calls
 * that share the class lock and return string status codes. fetchScreenAd sends plain form fields
 * and saves the still-encrypted ad payload to AppConfig.dataDir as ad.json. It then decrypts the
 * payload with AppConfig.desKey and queues an ImageDownloadTask for each picture URL.
 * reportScreenTimes instead encrypts its fields into the common payload parameter. Both use
 * 2-second timeouts with no retries.
 */
package com.renbedex.wifiunion.api;

import android.text.TextUtils;

import com.renbedex.base.util.CryptoUtil;
import com.renbedex.base.util.FileUtil;
import com.renbedex.base.util.NetworkUtil;
import com.renbedex.base.util.PreferenceUtil;
import com.renbedex.wifiunion.comm.AppConfig;
import com.renbedex.wifiunion.executor.ExecutorHelper;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public final class ScreenAdApi {

    /**************************************************************************************************************
     * Method to <strong>fetch screen ads</strong>
     * @param advVersion ad version
     */
    public static synchronized String fetchScreenAd(int advVersion){
        // Returns "0" for code "0". Returns "1" after a code-"1" reply with a non-empty message
        // has been stored and its pictures queued. Returns "-1" otherwise; this default also
        // covers the no-network case, which has no else branch.
        String responseStr = "-1";
        if (NetworkUtil.isNetworkAvailable()){
            try{
                // The payload argument is null here; appname and advversion travel as separate
                // plain form fields.
                List postParams = PreferenceUtil.addCommonParams(new ArrayList(),null);

                postParams.add(new BasicNameValuePair("appname", AppConfig.packageName));
                postParams.add(new BasicNameValuePair("advversion", advVersion+""));

                HttpPost httpPost = new HttpPost("http://api.hotspot-service.example/screen/screenAd.action");
                DefaultHttpClient httpClient = new DefaultHttpClient();
                httpPost.setEntity(new UrlEncodedFormEntity(postParams, "UTF-8"));

                httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 2000);
                httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 2000);
                httpClient.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(0,false));

                HttpResponse response = httpClient.execute(httpPost);
                if(response.getStatusLine().getStatusCode()==HttpStatus.SC_OK){
                    String responseBody = EntityUtils.toString(response.getEntity());
                    JSONArray res=new JSONArray(responseBody);
                    String code=res.getJSONObject(0).getString("code");
                    String message=res.getJSONObject(0).getString("message");
                    if(code.equals("0")){
                        responseStr = "0";
                    }else if(code.equals("1")){
                        if(!TextUtils.isEmpty(message)){
                            FileUtil.getInstance();
                            // The raw message is written before decryption, so ad.json holds the
                            // encrypted text, with bytes in the platform default charset. If
                            // decryption or parsing then fails, the file is already written and
                            // the method returns "-1".
                            FileUtil.writeFile(AppConfig.dataDir, "ad.json", new ByteArrayInputStream(message.getBytes()));

                            message=CryptoUtil.decrypt(AppConfig.desKey, message);

                            JSONObject jobj = new JSONObject(message);
                            JSONArray adsJson = jobj.getJSONArray("ads");
                            String pic;
                            JSONObject obj;
                            // Entries without a non-empty pic are skipped. Each picture download
                            // is queued and not awaited, so "1" can be returned before any image
                            // is cached.
                            for (int i=0; i<adsJson.length(); i++){
                                obj = adsJson.getJSONObject(i);

                                if(obj.has("pic")&&!TextUtils.isEmpty(obj.getString("pic"))){
                                    pic = obj.getString("pic");
                                    ExecutorHelper.executeTask(new ImageDownloadTask(pic));
                                }
                            }

                            responseStr = "1";
                        }else{
                            responseStr = "-1";
                        }
                    }else{
                        responseStr = "-1";
                    }
                }else{
                    responseStr = "-1";
                }
            }catch(Exception ex){
                ex.printStackTrace();
                responseStr = "-1";
            }
        }
        return responseStr;
    }

    /**************************************************************************************************************
     * Method to <strong>statistics screen ads</strong>
     * @param adId ad id
     * @param s_type statistics type, not sent when 0
     */
    public static synchronized String reportScreenTimes(int adId,int s_type){
        // Returns "0" only when the reply code is "0"; any other code, a non-200 status, an
        // exception or no network gives "-1".
        String responseStr = "-1";
        if (NetworkUtil.isNetworkAvailable()){
            try{
                JSONArray res=new JSONArray();
                JSONObject obj=new JSONObject();
                obj.put("appname", AppConfig.packageName);
                obj.put("id", adId);
                // For example, adId 7 with s_type 0 sends only appname and id, while s_type 2 also
                // sends type 2.
                if(s_type!=0){
                    obj.put("type", s_type);
                }
                res.put(0, obj);
                String inflateResult = res.toString();

                // Unlike fetchScreenAd, the fields go encrypted inside the common payload
                // parameter.
                inflateResult = CryptoUtil.encrypt(AppConfig.desKey, inflateResult);

                List postParams = PreferenceUtil.addCommonParams(new ArrayList(),inflateResult);

                HttpPost httpPost = new HttpPost("http://api.hotspot-service.example/screen/screenTimes.action");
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
                    if(code.equals("0")){
                        responseStr = "0";
                    }else{
                        responseStr = "-1";
                    }
                }else{
                    responseStr = "-1";
                }
            }catch(Exception ex){
                ex.printStackTrace();
                responseStr = "-1";
            }
        }
        return responseStr;
    }

}
