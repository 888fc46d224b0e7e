/*
 * Builds what the consumption WebView should show, following one of three paths. If the screen was
 * opened from AuthNet, it encodes the current member's userid into consumptionUrl and calls
 * postWillExchange. Otherwise the checked radio button decides. The Duiba tab asks the server over
 * HTTP for an encrypted address, decrypts it into duibaUrl and loads it. The all tab builds
 * consumptionUrl without user data and posts it. WebView calls are always passed through
 * runOnUiThread, so they run on the UI thread whichever thread runs this. Failures are only
 * printed, and the page stays as it was.
 */
package com.renbedex.wifiunion.action.activity;

import com.renbedex.base.util.CryptoUtil;
import com.renbedex.base.util.PreferenceUtil;
import com.renbedex.wifiunion.comm.AppConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ConsumptionLoadRunnable
  implements Runnable
{

  ConsumptionLoadRunnable(ConsumptionActivity consumptionactivity)
  {
    this.activity = consumptionactivity;
  }

  @Override
  public final void run()
  {
    if ("AuthNet".equals(this.activity.jumpFrom))
      try
      {
        String userinfo = null;
        JSONArray userarray = null;
        // With no logged-in member, userinfo stays null, and buildParamString receives null
        // instead of an encrypted user array.
        if (AppConfig.currentMember != null)
        {
          userarray = new JSONArray();
          JSONObject juser = new JSONObject();
          juser.put("userid", AppConfig.currentMember.getUserid());
          // The array holds a single object of the form [{"userid":<id>}]. It is serialised and
          // encrypted with AppConfig.desKey before it becomes a parameter.
          userarray.put(juser);

          userinfo = userarray.toString();
          userinfo = CryptoUtil.encrypt(AppConfig.desKey, userinfo);
        }
        this.activity.consumptionUrl = ("type=1&" + PreferenceUtil.buildParamString(userinfo));
        // replaceAll takes a regex, so the plus is escaped. Every plus sign becomes a dot; for
        // example, "a+b" turns into "a.b".
        this.activity.consumptionUrl = this.activity.consumptionUrl.replaceAll("\\+", ".");
        // postWillExchange follows the field assignments, so it reads the finished form string.
        this.activity.postWillExchange();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    else
    if (this.activity.radioGroup.getCheckedRadioButtonId() == this.activity.rbDuiba.getId())
      try
      {
        List<NameValuePair> paramsduiba = new ArrayList<NameValuePair>();
        HttpPost postDuiba = new HttpPost("http://api.hotspot.example/duiba/makeUrl.action");
        List<NameValuePair> postList = PreferenceUtil.addCommonParams(paramsduiba, "");
        HttpClient httpClient = new DefaultHttpClient();
        postDuiba.setEntity(new UrlEncodedFormEntity(postList, HTTP.UTF_8));
        // Connect and read timeouts are 6000 ms each. The retry handler with a count of 0 turns
        // off automatic retries, so a failed request goes straight to the IOException handler.
        httpClient.getParams().setParameter("http.connection.timeout", 6000);
        httpClient.getParams().setParameter("http.socket.timeout", 6000);
        ((DefaultHttpClient)httpClient).setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(0, false));
        HttpResponse httpDuiba = httpClient.execute(postDuiba);

        // Any status other than 200 is ignored, so duibaUrl and the page stay unchanged.
        if (httpDuiba.getStatusLine().getStatusCode() == 200)
        {
          String result = EntityUtils.toString(httpDuiba.getEntity());
          JSONArray duibajson = new JSONArray(result);

          duibajson.getJSONObject(0).getString("code");

          // The reply is a JSON array whose first object carries the encrypted address in its
          // message field. An empty array or a missing field throws JSONException.
          String url = duibajson.getJSONObject(0).getString("message");

          url = CryptoUtil.decrypt(AppConfig.desKey, url);
          this.activity.duibaUrl = url;
          // duibaUrl is assigned before posting, so LoadDuibaUrlRunnable reads the new address
          // when it runs.
          this.activity.runOnUiThread(new LoadDuibaUrlRunnable(this));
        }
      }
      catch (ClientProtocolException e)
      {
        e.printStackTrace();
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
      catch (JSONException e)
      {
        e.printStackTrace();
      }
    else
    if (this.activity.radioGroup.getCheckedRadioButtonId() == this.activity.rbAll
        .getId())
      try
      {
        // This builds the same form string as the AuthNet path, but with empty user data. It is
        // posted by PostExchangeListRunnable instead of postWillExchange.
        activity.consumptionUrl = "type=1&"
            + PreferenceUtil.buildParamString("");
        activity.consumptionUrl = activity.consumptionUrl.replaceAll("\\+", ".");
        activity.runOnUiThread(new PostExchangeListRunnable(this));
      }
      catch (ClientProtocolException e)
      {
        e.printStackTrace();
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
  }

  final ConsumptionActivity activity;
}
