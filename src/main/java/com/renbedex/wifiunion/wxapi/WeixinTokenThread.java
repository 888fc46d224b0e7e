/*
 * Runs the WeChat login network work off the main thread in two requests. The first trades the
 * authorization code for an access token and openid, and the second fetches the user's profile
 * with them. When a callback is set, the profile JSON is saved under weixin_json_result and sent
 * to LoginHelper.callback with code 0, and failures send a non-zero code. The callback runs on
 * this background thread, so receivers that touch views must switch threads themselves.
 */
package com.renbedex.wifiunion.wxapi;

import com.renbedex.base.util.PreferenceUtil;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

final class WeixinTokenThread extends Thread {

    final WXEntryActivity activity;
    /**
     * The authorization code taken from the WeChat auth reply.
     */
    final String code;

    WeixinTokenThread(WXEntryActivity activity, String code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public void run() {
        try {
            HttpPost request = new HttpPost("https://api.weixin.qq.com/sns/oauth2/access_token?" +
                    "appid=" + "YOUR_WECHAT_APP_ID" +
                    "&secret=" + "YOUR_WECHAT_APP_SECRET" +
                    "&code=" + code +
                    "&grant_type=authorization_code");
            DefaultHttpClient client = new DefaultHttpClient();
            // Two-second connect and read timeouts; hitting either throws into the catch below,
            // which reports -1.
            client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 2000);
            client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 2000);

            HttpResponse response = client.execute(request);

            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

                String tokenJson = EntityUtils.toString(response.getEntity());

                JSONObject json = new JSONObject(tokenJson);

                // If the reply is an error object without access_token, get throws JSONException
                // and the caller receives -1 with that message.
                Object accessToken = json.get("access_token");

                String url = "https://api.weixin.qq.com/sns/" +
                        "userinfo?access_token=" + accessToken +
                        "&openid=" + json.get("openid");

                HttpPost request1 = new HttpPost(url);
                DefaultHttpClient client1 = new DefaultHttpClient();
                client1.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 2000);
                client1.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 2000);

                HttpResponse response1 = client1.execute(request1);

                String jsonResult = EntityUtils.toString(response1.getEntity(), "UTF-8");
                if (LoginHelper.callback != null) {
                    PreferenceUtil.putPreference("weixin_json_result", jsonResult);

                    LoginHelper.callback.onResult(0, jsonResult);
                }
            } else {
                if (LoginHelper.callback != null) {
                    // A non-200 token reply reports its HTTP status, for example 500 with "http
                    // error".
                    LoginHelper.callback.onResult(
                            response.getStatusLine().getStatusCode(), "http error");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();

            if (LoginHelper.callback != null) {
                LoginHelper.callback.onResult(-1, e.getMessage());
            }
        }
    }
}
