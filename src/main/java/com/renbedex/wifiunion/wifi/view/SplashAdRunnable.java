/*
 * Everything runs on an executor thread except the display. It reads the stored ad, asks
 * ScreenAdApi for a newer one by version, reads the file again when the answer is "1", then takes
 * the first ad that has a picture. The preference write and the showing report stay on the worker;
 * only showAd is posted to the UI thread.
 */
package com.renbedex.wifiunion.wifi.view;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.renbedex.RenbedexApplication;
import com.renbedex.base.util.CryptoUtil;
import com.renbedex.base.util.PreferenceUtil;
import com.renbedex.wifiunion.R;
import com.renbedex.wifiunion.api.ScreenAdApi;
import com.renbedex.wifiunion.comm.AppConfig;
import com.renbedex.wifiunion.executor.ExecutorHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;

/**
 * Splash screen ad: asks the server for the screen ad (ScreenAdApi keeps it in ad.json and fetches
 * its picture), shows the first ad's picture in screenAdWebView while the splash is up, counts
 * the showing, and keeps the picture's cache name as "welcome_img" for the next start's background.
 */
final class SplashAdRunnable implements Runnable {
  final RenbedexWelcomeView view;

  SplashAdRunnable(RenbedexWelcomeView view) {
    this.view = view;
  }

  @Override
  public void run() {
    // run can be called from the UI thread, because the file and network work move to the
    // executor.
    ExecutorHelper.executeTask(new Runnable() {
      @Override
      public void run() {
        JSONObject ad = readAd();
        // Version 0 is sent when there is no file or no version field.
        String result = ScreenAdApi.fetchScreenAd(ad == null ? 0 : ad.optInt("version", 0));
        // Any other answer keeps the ad already read, which may be null.
        if ("1".equals(result)) {
          ad = readAd();
        }
        if (ad == null) return;
        JSONArray ads = ad.optJSONArray("ads");
        // A missing array, or entries without "pic", end the loop with nothing shown or reported.
        for (int i = 0; ads != null && i < ads.length(); i++) {
          final JSONObject obj = ads.optJSONObject(i);
          if (obj == null || TextUtils.isEmpty(obj.optString("pic"))) continue;
          // ImageDownloadTask keeps the picture under its file name without extension
          String pic = obj.optString("pic");
          // Stores the name between the last slash and the last dot, for example "a1" from
          // ".../img/a1.png".
          PreferenceUtil.putPreference("welcome_img", pic.substring(pic.lastIndexOf("/") + 1, pic.lastIndexOf(".")));
          RenbedexApplication.runOnUiThread(new Runnable() {
            @Override
            public void run() {
              showAd(obj.optString("pic"));
            }
          });
          // The ad's id defaults to 0; this report may go out before the posted display has run.
          ScreenAdApi.reportScreenTimes(obj.optInt("id"), 0);
          // Only the first usable ad is shown and counted.
          break;
        }
      }
    });
  }

  private void showAd(String pic) {
    WebView webView = (WebView) view.findViewById(R.id.screenAdWebView);
    // If the splash has left the screen by the time the post runs, nothing is loaded.
    if (webView == null || !view.isShown()) return;
    // The picture is wrapped in minimal HTML with no margin and full width.
    webView.loadDataWithBaseURL(null, "<html><body style='margin:0'><img src='" + pic
        + "' style='width:100%'/></body></html>", "text/html", "UTF-8", null);
    webView.setVisibility(View.VISIBLE);
  }

  /** The ad kept by ScreenAdApi (encrypted ad.json in the app's data folder), null when none. */
  private static JSONObject readAd() {
    try {
      File file = new File(AppConfig.dataDir, "ad.json");
      if (!file.exists()) return null;
      FileInputStream in = new FileInputStream(file);
      // The read loop repeats because read may return fewer bytes than asked, and it stops at end
      // of file.
      byte[] data = new byte[(int) file.length()];
      int off = 0;
      int n;
      while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) off += n;
      in.close();
      String text = CryptoUtil.decrypt(AppConfig.desKey, new String(data, "UTF-8"));
      // An empty decryption gives null; a JSON parse error reaches the catch and also gives null.
      return TextUtils.isEmpty(text) ? null : new JSONObject(text);
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }
}
