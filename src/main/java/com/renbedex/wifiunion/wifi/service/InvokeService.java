/*
 * Long-running service that owns one receiver for Wi-Fi and connectivity broadcasts, passes events
 * on to the registered WifiStateListener2 objects and rewrites the shared WiFiNotification text.
 * onCreate publishes the static instance, sets up the notification, registers the receiver and
 * then fills the notification from the current state; onDestroy undoes this. connectedSsid is the
 * one piece of shared state: it decides whether scan results may overwrite the text and whether a
 * disconnect is reported.
 */
package com.renbedex.wifiunion.wifi.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.IBinder;
import android.view.View;
import android.widget.RemoteViews;

import com.renbedex.base.util.WifiListReceiver;
import com.renbedex.wifiunion.R;
import com.renbedex.wifiunion.listener.WifiStateListener2;
import com.renbedex.wifiunion.wifi.view.WiFiNotification;

import java.util.ArrayList;
import java.util.List;

/**
 * Background service: listens to the Wi-Fi broadcasts, relays them to the registered
 * WifiStateListener2s and keeps the ongoing notification (WiFiNotification) up to date. Started and
 * bound by the main screen (StartupThread) and started at boot (BootStartReceiver).
 */
public class InvokeService extends Service {
    /**
     * Set in onCreate and cleared in onDestroy, so it is null whenever the service is not running.
     */
    public static InvokeService instance;

    private final MyBinder binder = new MyBinder();
    /**
     * Guarded by synchronizing on the list itself; events go to a copy, so a listener can register
     * during dispatch without breaking the loop.
     */
    private final List<WifiStateListener2> listeners = new ArrayList<WifiStateListener2>();
    private ServiceWifiReceiver receiver;
    private WiFiNotification notification;
    /**
     * Name of the hotspot last reported as connected, or null; only null lets scan results drive
     * the notification text.
     */
    private String connectedSsid = null;

    public class MyBinder extends Binder {
        public InvokeService getService() {
            return InvokeService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        notification = WiFiNotification.getInstance();
        notification.setContext(this);
        notification.setRemoteViews(new RemoteViews(getPackageName(), R.layout.wifi_notification));
        notification.setNotificationIcon(R.drawable.wifi_notification_icon, R.drawable.wifi_notification_icon);

        receiver = new ServiceWifiReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(receiver, filter);

        WifiManager wifiManager = getWifiManager();
        if (wifiManager.isWifiEnabled()) {
            WifiInfo info = wifiManager.getConnectionInfo();
            // An IP address of 0 means no usable connection yet, so the scan summary is shown
            // instead of a hotspot name.
            if (info != null && info.getIpAddress() != 0)
                ConWifiStateChanged("已连接", WifiListReceiver.getSsid(info));
            else
                OnScanOver();
        } else {
            OnWifiEnable(false);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to restart the service after it is killed; the intent is
        // not read.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (receiver != null)
            unregisterReceiver(receiver);
        receiver = null;
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes the ongoing notification by its id so it does not outlive the service.
        nm.cancel(WiFiNotification.notificationId);
        instance = null;
        super.onDestroy();
    }

    private WifiManager getWifiManager() {
        return (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * Adds a listener for the relayed Wi-Fi events; a listener is kept once.
     */
    public void regeistReceiver(WifiStateListener2 listener) {
        synchronized (listeners) {
            // Null and duplicate listeners are ignored; duplicates are found with equals, so one
            // object registered twice is called once.
            if (listener != null && !listeners.contains(listener))
                listeners.add(listener);
        }
    }

    private List<WifiStateListener2> copyListeners() {
        synchronized (listeners) {
            return new ArrayList<WifiStateListener2>(listeners);
        }
    }

    /**
     * Told the state of the hotspot in use ("已连接" and the like) by the main screen or by the
     * broadcasts; shows it in the notification and relays it.
     */
    public void ConWifiStateChanged(String state, String ssid) {
        // Only the exact text "已连接" counts as connected; any other state, null included, clears
        // connectedSsid and makes listeners receive 0.
        boolean connected = "已连接".equals(state);
        connectedSsid = connected ? ssid : null;
        if (connected)
            notification.setText("已连接：", ssid == null ? "" : ssid, View.GONE, "");
        else
            notification.setText(state == null ? "" : state, ssid == null ? "" : ssid, View.GONE, "");
        // The BSSID is read from the current connection info, because callers pass only a name.
        String bssid = null;
        WifiInfo info = getWifiManager().getConnectionInfo();
        if (info != null)
            bssid = info.getBSSID();
        for (WifiStateListener2 l : copyListeners())
            l.ConWifiStateChanged(ssid, bssid, connected ? 1 : 0);
    }

    final void OnScanOver() {
        // While connected the notification keeps the hotspot name, yet listeners are still told
        // the scan finished.
        if (connectedSsid == null) {
            int open = 0;
            List<ScanResult> results = getWifiManager().getScanResults();
            if (results != null) {
                List<String> seen = new ArrayList<String>();
                for (ScanResult r : results) {
                    // Each SSID is counted once, so several access points with one name count as
                    // one, and hidden networks with empty names are skipped.
                    if (r.SSID == null || r.SSID.length() == 0 || seen.contains(r.SSID))
                        continue;
                    seen.add(r.SSID);
                    // A network counts as open when its capabilities mention none of WEP, PSK or
                    // EAP: [ESS] is open, [WPA2-PSK-CCMP][ESS] is not.
                    if (!r.capabilities.contains("WEP") && !r.capabilities.contains("PSK")
                            && !r.capabilities.contains("EAP"))
                        open++;
                }
            }
            // With 3 open networks the two text parts read 附近有3 and 个免费WiFi，点击连接.
            if (open > 0)
                notification.setText("附近有" + open, "个免费WiFi，点击连接", View.GONE, "");
            else
                notification.setText("未连接WiFi", "", View.GONE, "");
        }
        for (WifiStateListener2 l : copyListeners())
            l.OnScanOver();
    }

    final void OnWifiEnable(boolean enabled) {
        // Switching Wi-Fi on leaves the text as it was until another call rewrites it.
        if (!enabled) {
            connectedSsid = null;
            notification.setText("WiFi已关闭", "", View.GONE, "");
        }
        for (WifiStateListener2 l : copyListeners())
            l.OnWifiEnable(enabled);
    }

    final void OnMobileNetConnect() {
        for (WifiStateListener2 l : copyListeners())
            l.OnMobileNetConnect();
    }

    final void onWifiConnected(boolean connected) {
        WifiInfo info = getWifiManager().getConnectionInfo();
        String ssid = WifiListReceiver.getSsid(info);
        // A disconnect is reported with the stored name, since the live info may no longer carry
        // it, and only once: the first report clears connectedSsid, so later ones do nothing.
        if (connected)
            ConWifiStateChanged("已连接", ssid);
        else if (connectedSsid != null)
            ConWifiStateChanged("已断开", connectedSsid);
    }
}
