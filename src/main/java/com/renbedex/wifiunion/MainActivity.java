/*
 * onCreate publishes the activity in _instance, measures the screen and reads the channel asset,
 * then shows the welcome view while StartupThread and a LocationHandler message start work. After
 * showMainView, the receiver callbacks OnScanOver, ConWifiStateChanged and OnWifiEnable rebuild
 * the list from WifiConnectionManager's scan map. A join runs connectWifi, then connHighLevelWifi
 * or a saved configuration, then showConnectingStatus, which arms SignalWarningTask as a timeout
 * that a later state cancels. currentWifiInfo and shareCheckWifi carry the join between these
 * steps, and lastSyncTime throttles the cloud sync. onDestroy undoes the receiver, scan thread,
 * service and notification.
 */
package com.renbedex.wifiunion;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.renbedex.base.ui.DialogHelper;
import com.renbedex.base.ui.SlidingMenu;
import com.renbedex.base.util.NetworkUtil;
import com.renbedex.base.util.PreferenceUtil;
import com.renbedex.base.util.ToastUtil;
import com.renbedex.base.util.WifiListReceiver;
import com.renbedex.base.util.WifiinUtil;
import com.renbedex.wifiunion.api.MemberApi;
import com.renbedex.wifiunion.api.WifiApi;
import com.renbedex.wifiunion.api.WifiCloudClient;
import com.renbedex.wifiunion.comm.AppConfig;
import com.renbedex.wifiunion.executor.ExecutorHelper;
import com.renbedex.wifiunion.listener.ScanResultListener;
import com.renbedex.wifiunion.listener.ShareWifiListener;
import com.renbedex.wifiunion.model.WifiInfoModel;
import com.renbedex.wifiunion.wifi.service.InvokeService;
import com.renbedex.wifiunion.wifi.view.FunctionView;
import com.renbedex.wifiunion.wifi.view.RenbedexWelcomeView;
import com.renbedex.wifiunion.wifi.view.WiFiNotification;
import com.renbedex.wifiunion.wifi.view.WifiExpandListView;
import com.renlavia.OnAddPointsListener;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The main screen. It starts with the welcome view (guide or splash with the background login);
 * StartupCallback then calls showMainView: the side menu (FunctionView) and the four tabs
 * (WifiExpandListView: WiFi list, news, discover, earn beans). It listens to the WiFi receiver
 * and drives scanning, connecting, sharing and the cloud sync of the list.
 */
public class MainActivity extends Activity implements ScanResultListener, OnAddPointsListener {

    /**
     * Static handle to the live activity; the scan thread stops once it points elsewhere, and
     * onDestroy clears it only if it still points here.
     */
    public static MainActivity _instance;

    /**
     * Created on the main thread in onCreate; it carries redraw tasks and the connect timeout, all
     * dropped in onDestroy.
     */
    public Handler handler;
    public SlidingMenu mMenu;
    public FunctionView functionView;
    public WifiExpandListView wifiExpandListView;
    /**
     * The hotspot in the header: the connected one after a scan, or the one being joined, whose
     * wifiStatus is CONNECTING.
     */
    public WifiInfoModel currentWifiInfo;
    /**
     * Groups taken from the scan map's "wifiList" entry; buildWifiData replaces the list rather
     * than changing it.
     */
    public List<List<WifiInfoModel>> wifiList = new ArrayList<List<WifiInfoModel>>();
    public InvokeService myService;
    public ServiceConnection sc;
    public ShareWifiListener shareWifiListener;
    public Thread scanThread;
    public boolean isLoadWifiEnable = true;
    public WifiinUtil wifiinUtil;

    /** Every hotspot of the last scan (the list sent to the cloud). */
    private List<WifiInfoModel> scanList = new ArrayList<WifiInfoModel>();
    /** The hotspot being joined to check a shared password (connHighLevelWifi(model, true)). */
    private WifiInfoModel shareCheckWifi;
    /**
     * One Runnable reused as the connect timeout; removeCallbacks before each postDelayed keeps at
     * most one pending.
     */
    private SignalWarningTask signalWarningTask;
    /**
     * Guards unregisterReceiver in onDestroy, which throws for a receiver never registered, as
     * when showMainView was never reached.
     */
    private boolean receiverRegistered = false;
    /**
     * Time of the last cloud query; the starting 0 lets the first scan sync at once.
     */
    private long lastSyncTime = 0;
    /**
     * Time of the previous back press, for the two-second exit window.
     */
    private long lastBackTime = 0;

    /** A connection attempt that reached no state in this time is given up. */
    private static final long CONNECT_TIMEOUT = 20000L;
    /** Scans follow each other at this interval while WiFi is on. */
    private static final long SCAN_INTERVAL = 15000L;
    /** The cloud data of the list is asked again after this time (or on pull to refresh). */
    private static final long SYNC_INTERVAL = 60000L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first, so the work started below can already reach the activity through _instance.
        _instance = this;
        handler = new Handler();

        // Screen metrics for the layout code (AppConfig keeps them under these names).
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        AppConfig.screenWidth = dm.widthPixels;
        AppConfig.screenHeight = dm.heightPixels;
        AppConfig.screenDensity = dm.density;
        // Looks up the platform dimension by name; id 0 means it does not exist and the height
        // stays 0.
        int statusBarId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        AppConfig.statusBarHeight = statusBarId > 0 ? getResources().getDimensionPixelSize(statusBarId) : 0;

        // The market channel comes from the asset "channel" ("x#channel"), when there is one.
        String channels = readAsset("channel");
        // Example: asset text "x#market" splits into "x" and "market", so appName becomes
        // "market"; text without '#', an empty asset or a missing one (null) leaves appName
        // unchanged.
        String[] channelParts = channels != null ? channels.split("#") : new String[0];
        if (channelParts.length > 1)
            AppConfig.appName = channelParts[1].trim();

        // The singleton manager gets the application context, not the activity.
        WifiConnectionManager.getInstance().setContext(getApplicationContext());
        wifiinUtil = new WifiinUtil(this);
        // Created now so onDestroy can pass sc to unbindService even if no binding ever happened.
        sc = new InvokeServiceConnection(this);
        signalWarningTask = new SignalWarningTask(this);

        RenbedexWelcomeView welcome = new RenbedexWelcomeView(this);
        // Until the welcome view hands over, mMenu, functionView and wifiExpandListView stay null,
        // which is why the methods below check them.
        welcome.setOnLoginListener(new StartupCallback(this));
        setContentView(welcome);

        isLoadWifiEnable = true;
        new StartupThread(this).start();

        // OnMobileNetConnect sends this same "dingwei" message again, delayed by 1000 ms.
        Message msg = Message.obtain();
        msg.obj = "dingwei";
        new LocationHandler(this).sendMessage(msg);
    }

    private String readAsset(String name) {
        try {
            InputStream in = getAssets().open(name);
            // The buffer is sized by available() and filled by one read; n counts the bytes read,
            // so an empty asset gives "" and any open or read failure gives null.
            byte[] buffer = new byte[in.available()];
            int n = in.read(buffer);
            in.close();
            return n > 0 ? new String(buffer, 0, n, "UTF-8") : "";
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Replaces the welcome view with the side menu and the tabs, listens to the WiFi receiver and
     * shows the list (or the "turn WiFi on" view), the system messages and the score.
     */
    public void showMainView() {
        setContentView(R.layout.activity_main);
        mMenu = (SlidingMenu) findViewById(R.id.main_new_id_menu);
        functionView = (FunctionView) findViewById(R.id.main_new_id_menu_functionview);
        wifiExpandListView = (WifiExpandListView) findViewById(R.id.main_new_id_menu_wifi);

        // The receiver is registered only here, so the scan and state callbacks begin only once
        // the main view exists.
        AppConfig.wifiReceiver = new WifiListReceiver();
        AppConfig.wifiReceiver.setScanListener(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        registerReceiver(AppConfig.wifiReceiver, filter);
        receiverRegistered = true;

        WifiManager wifiManager = WifiConnectionManager.getInstance().getWifiManager();
        // With WiFi off the list stays hidden and no scan loop is started here.
        if (wifiManager != null && wifiManager.isWifiEnabled()) {
            showWifiExpandListView();
            showWifiList();
            // The sync needs scanList, which showWifiList has just filled, so the order matters.
            syncWifiList();
        } else {
            wifiExpandListView.expandWifiListView.setVisibility(View.GONE);
            wifiExpandListView.wifiEnableView.setVisibility(View.VISIBLE);
            wifiExpandListView.wifiEnableView.stopAnimation();
        }
        // These three run whether WiFi is on or off.
        getSystemMessage();
        reGetUserScore();
        showOrHideDollImage();
    }

    /** Shows the list instead of the "turn WiFi on" view and starts the scan loop. */
    public void showWifiExpandListView() {
        if (wifiExpandListView == null) return;
        wifiExpandListView.wifiEnableView.setVisibility(View.GONE);
        wifiExpandListView.expandWifiListView.setVisibility(View.VISIBLE);
        // Only one scan thread per activity; the field stays set until onDestroy interrupts the
        // thread and clears it.
        if (scanThread == null) {
            scanThread = new Thread("wifi-scan") {
                @Override
                public void run() {
                    // The loop ends when another activity replaces _instance, when onDestroy
                    // clears it, or when an interrupt breaks the sleep and the catch returns.
                    while (_instance == MainActivity.this && !isInterrupted()) {
                        WifiManager wifiManager = WifiConnectionManager.getInstance().getWifiManager();
                        // startScan only starts a scan; results arrive as the
                        // SCAN_RESULTS_AVAILABLE_ACTION broadcast that showMainView registered the
                        // receiver for.
                        if (wifiManager != null && wifiManager.isWifiEnabled())
                            wifiManager.startScan();
                        try {
                            Thread.sleep(SCAN_INTERVAL);
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                }
            };
            scanThread.start();
        }
    }

    /**
     * Reads the current scan: the connected hotspot and the two groups (known/shared, nearby).
     */
    @SuppressWarnings("unchecked")
    public void buildWifiData() {
        // A null map resets all three fields to empty rather than leaving data from the last scan.
        Map<String, Object> map = WifiConnectionManager.getInstance().scanWifiList();
        if (map == null) {
            currentWifiInfo = null;
            wifiList = new ArrayList<List<WifiInfoModel>>();
            scanList = new ArrayList<WifiInfoModel>();
            return;
        }
        // The keys "currentWifi", "wifiList" and "allScanWifiList" must match what scanWifiList
        // puts in the map; the casts are unchecked.
        currentWifiInfo = (WifiInfoModel) map.get("currentWifi");
        List<List<WifiInfoModel>> groups = (List<List<WifiInfoModel>>) map.get("wifiList");
        // Null lists become empty; the non-null ones are copied into new ArrayLists.
        wifiList = groups != null ? new ArrayList<List<WifiInfoModel>>(groups) : new ArrayList<List<WifiInfoModel>>();
        List<WifiInfoModel> all = (List<WifiInfoModel>) map.get("allScanWifiList");
        scanList = all != null ? new ArrayList<WifiInfoModel>(all) : new ArrayList<WifiInfoModel>();
    }

    public void showWifiList() {
        if (wifiExpandListView == null) return;
        buildWifiData();
        wifiExpandListView.setWifiList(currentWifiInfo, wifiList);
    }

    /** Asks the cloud for the passwords and data of the scanned hotspots (SyncResponseHandler). */
    private void syncWifiList() {
        // Skipped when nothing was scanned or there is no network; lastSyncTime then stays
        // unchanged, so the next OnScanOver tries again.
        if (scanList.isEmpty() || !NetworkUtil.isNetworkAvailable()) return;
        lastSyncTime = System.currentTimeMillis();
        // A copy of scanList is sent, so a rebuild during the request does not change what was
        // asked.
        WifiCloudClient.queryWifiListAsync(new ArrayList<WifiInfoModel>(scanList), new SyncResponseHandler(this));
    }

    /** Pull to refresh: scans again and syncs with the cloud; without a network, offers to open one. */
    public void refreshShowList() {
        // Without a network the refresh ends at the dialog; conformOpenNet, its confirm, stops the
        // refresh.
        if (!NetworkUtil.isNetworkAvailable()) {
            DialogHelper.getInstance().popNetDialog(this, new OpenNetDialogListener(this));
            return;
        }
        WifiManager wifiManager = WifiConnectionManager.getInstance().getWifiManager();
        // The scan result comes later; the list built just below is from the last finished scan.
        if (wifiManager != null) wifiManager.startScan();
        buildWifiData();
        // With nothing scanned no sync runs, so the refresh is stopped here; when a sync does
        // start, this method leaves the refresh running.
        if (scanList.isEmpty()) {
            if (wifiExpandListView != null) {
                wifiExpandListView.setWifiList(currentWifiInfo, wifiList);
                wifiExpandListView.stopRefresh();
            }
            return;
        }
        syncWifiList();
    }

    /** The open-network dialog's confirm: the system's network settings. */
    public void conformOpenNet() {
        // Stopped first, so the refresh ends even if no settings screen opens.
        if (wifiExpandListView != null) wifiExpandListView.stopRefresh();
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        // On a device without that settings screen, the exception is only printed.
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins a hotspot: open ones at once (carrier hotspots after the notice of their web login),
     * locked ones with a known password, a saved system configuration, or the password asked in
     * the password dialog.
     */
    public void connectWifi(WifiInfoModel model, boolean isShare) {
        if (model == null) return;
        // An open side menu is closed before any dialog or join.
        if (mMenu != null && mMenu.isOpen()) mMenu.toggle();
        WifiConnectionManager manager = WifiConnectionManager.getInstance();
        // Security type 0 is the open case; the password is cleared so the configuration gets an
        // empty one.
        if (model.wifiSecurityType == 0) {
            model.passwd = "";
            // Carrier hotspots, netType 4 to 6, first show the portal dialog, whose listener
            // receives the model and isShare.
            if (WifiinUtil.isWifiinNetwork(model.netType))
                DialogHelper.getInstance().popPortalDialog(this, new HighLevelWifiDialogListener(this, model, isShare));
            else
                connHighLevelWifi(model, isShare);
            return;
        }
        // Order of choice: a stored password, then a saved system configuration, then the password
        // dialog.
        String password = PasswordManager.getInstance().getPassword(model);
        if (!TextUtils.isEmpty(password)) {
            model.passwd = password;
            connHighLevelWifi(model, isShare);
        } else if (manager.findConfiguration(model.ssid) != null) {
            // The current network is forgotten only when it has a different SSID, so tapping the
            // connected hotspot again keeps it.
            if (currentWifiInfo != null && !model.ssid.equals(currentWifiInfo.ssid))
                manager.disconnectAndForget(currentWifiInfo);
            // If the saved configuration cannot be enabled, the user is asked for a password, as
            // when none is known.
            if (manager.connectNetwork(model.ssid))
                showConnectingStatus(model);
            else
                DialogHelper.getInstance().popPwdInputDialog(model, false, this, new PasswordDialogListener(this, model));
        } else {
            DialogHelper.getInstance().popPwdInputDialog(model, false, this, new PasswordDialogListener(this, model));
        }
    }

    /**
     * Joins model with model.passwd. isShareCheck: the join checks a password being shared; its
     * result goes to the ShareWifiListener and a good password is uploaded.
     */
    public void connHighLevelWifi(WifiInfoModel model, boolean isShareCheck) {
        WifiConnectionManager manager = WifiConnectionManager.getInstance();
        // The current network is dropped before the new one is added, even when both have the same
        // SSID.
        if (currentWifiInfo != null)
            manager.disconnectAndForget(currentWifiInfo);
        // A null password becomes an empty string; the security type decides how the configuration
        // is built.
        WifiConfiguration config = manager.createConfiguration(model.ssid,
                model.passwd == null ? "" : model.passwd, model.wifiSecurityType);
        if (manager.addAndEnableNetwork(config)) {
            // shareCheckWifi marks this join as a password check for ConWifiStateChanged; a plain
            // join clears it, so an earlier check cannot complete later.
            shareCheckWifi = isShareCheck ? model : null;
            showConnectingStatus(model);
        } else {
            shareCheckWifi = null;
            // Any registered listener receives the failure, even for a plain join; only with no
            // listener is it a toast.
            if (shareWifiListener != null)
                shareWifiListener.onConnectFailed();
            else
                ToastUtil.show("连接失败，请靠近热点后重试");
        }
    }

    /** The header shows model as being joined; a join that stalls is given up by SignalWarningTask. */
    public void showConnectingStatus(WifiInfoModel model) {
        // CONNECTING lets OnScanOver keep this model in the header while the scan shows no current
        // network, and makes reSetupConnectingStatus leave it alone.
        model.wifiStatus = WifiInfoModel.CONNECTING;
        currentWifiInfo = model;
        if (wifiExpandListView != null)
            wifiExpandListView.setConnectView(model);
        // Re-arms the single timeout: a second join within CONNECT_TIMEOUT moves the deadline
        // rather than adding another.
        handler.removeCallbacks(signalWarningTask);
        handler.postDelayed(signalWarningTask, CONNECT_TIMEOUT);
    }

    /** The password dialog was cancelled: the header shows the real connection again. */
    public void reSetupConnectingStatus() {
        // The dialog also closes after a good password: the join under way keeps the header.
        if (currentWifiInfo != null && WifiInfoModel.CONNECTING.equals(currentWifiInfo.wifiStatus))
            return;
        // Rebuilt from the scan so the header shows the real connection, or the no-connection view
        // if there is none.
        buildWifiData();
        if (currentWifiInfo != null && wifiExpandListView != null)
            wifiExpandListView.setConnectView(currentWifiInfo);
        else
            showNoConnectView();
    }

    public void disconnectCurrentWifi() {
        // Cancelled first, so the timeout cannot fire for an abandoned join.
        handler.removeCallbacks(signalWarningTask);
        WifiConnectionManager.getInstance().disconnectAndForget(currentWifiInfo);
        currentWifiInfo = null;
        showNoConnectView();
    }

    public void showNoConnectView() {
        if (wifiExpandListView != null)
            wifiExpandListView.showNoConnectView();
    }

    public WifiInfoModel getCurrentWifiInfo() {
        return currentWifiInfo;
    }

    /**
     * One listener at a time: a new one replaces the old, and null turns connHighLevelWifi's
     * failures back into toasts.
     */
    public void setShareWifiListener(ShareWifiListener listener) {
        shareWifiListener = listener;
    }

    /** Uploads the hotspot's password to the cloud (share tile with a known password). */
    public void directShareWifiToCloud(WifiInfoModel model) {
        uploadSharedWifi(model);
    }

    /** Uploads the password typed in the password dialog when its share box is ticked. */
    public void directnoPwdShareWifiToCloud(WifiInfoModel model) {
        uploadSharedWifi(model);
    }

    /**
     * The upload path shared by both direct share methods; a null model is ignored.
     */
    private void uploadSharedWifi(WifiInfoModel model) {
        if (model == null) return;
        ArrayList<WifiInfoModel> models = new ArrayList<WifiInfoModel>();
        // model.clone() goes in a one-element list, which the response handler also receives.
        models.add(model.clone());
        WifiCloudClient.handleWifiListAsync(models, new WifiUpdateResponseHandler(this, models));
    }

    /** Redraws the header with model. */
    public void refreshShowWifi(WifiInfoModel model) {
        // Posted to the main-thread handler, so callers on any thread get the redraw later on the
        // UI thread.
        handler.post(new CurrentWifiRefreshTask(this, model));
    }

    /** Reloads the member's score (safe from any thread; ScoreResponseHandler shows it). */
    public void reGetUserScore() {
        // Nothing happens without a signed-in member.
        if (AppConfig.currentMember != null)
            WifiApi.signAsync(new ScoreResponseHandler(this));
    }

    /** After a location fix: loads the hotspots of the providers around it. */
    public void reGetAllianceList() {
        // Without a location fix nothing is queried; otherwise four providers are asked about the
        // same point, each with its own handler.
        if (AppConfig.location == null) return;
        double latitude = AppConfig.location.getLatitude();
        double longitude = AppConfig.location.getLongitude();
        WifiCloudClient.queryNetWifisAsync(latitude, longitude, new EmptyResponseHandler(this));
        WifiCloudClient.queryUnicomWifisAsync(latitude, longitude, new EmptyResponseHandler(this));
        WifiCloudClient.queryOwnerWifisAsync(latitude, longitude, new EmptyResponseHandler(this));
        WifiCloudClient.queryMobileWifisAsync(latitude, longitude, new EmptyResponseHandler(this));
    }

    /** A pushed member update: the header again, then the member reloaded from the server. */
    public void refreshMember() {
        // The views change on the UI thread, while the reload below starts at once from the
        // calling thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (functionView != null) functionView.showLoginStatu();
                showOrHideDollImage();
            }
        });
        // The reload's result goes to ScoreResponseHandler, as in reGetUserScore.
        if (AppConfig.currentMember != null)
            MemberApi.loadMemberByIdAsync(AppConfig.currentMember.getUserid(), new ScoreResponseHandler(this));
    }

    /** A pushed personal message: the member has a new message (red dot). */
    public void getUserMessage() {
        // The flag is set before the redraw is posted, so the redraw sees 1; without a member
        // nothing is flagged and the redraw hides the dots.
        if (AppConfig.currentMember != null)
            AppConfig.currentMember.setHasnewmsg(1);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showOrHideDollImage();
            }
        });
    }

    /** The broadcasts for the banner under the list (SystemMessageResponseHandler). */
    public void getSystemMessage() {
        MemberApi.loadBroadcastAsync(new SystemMessageResponseHandler(this));
    }

    /** Red dots in the side menu while the member has an unread message. */
    public void showOrHideDollImage() {
        if (functionView == null) return;
        // The menu and its message button take the same flag; only getHasnewmsg() == 1 shows them.
        boolean show = AppConfig.currentMember != null && AppConfig.currentMember.getHasnewmsg() == 1;
        functionView.setIsdoll(show);
        functionView.mymsgButton.setIsdoll(show);
    }

    // ScanResultListener (WifiListReceiver)

    @Override
    public void OnScanOver() {
        if (wifiExpandListView == null) return;
        // Remembers a join under way, because the new scan may report no current network before
        // that join completes.
        WifiInfoModel connecting = currentWifiInfo != null
                && WifiInfoModel.CONNECTING.equals(currentWifiInfo.wifiStatus) ? currentWifiInfo : null;
        buildWifiData();
        // Restored only when the scan reports no current network; a scan that reports one wins.
        if (connecting != null && currentWifiInfo == null) currentWifiInfo = connecting;
        wifiExpandListView.setWifiList(currentWifiInfo, wifiList);
        // Throttle example with SYNC_INTERVAL 60000: a scan 45 s after the last sync does not
        // sync, one at 61 s does.
        if (System.currentTimeMillis() - lastSyncTime > SYNC_INTERVAL)
            syncWifiList();
    }

    @Override
    public void OnMobileNetConnect() {
        Message msg = Message.obtain();
        msg.obj = "dingwei";
        new LocationHandler(this).sendMessageDelayed(msg, 1000L);
    }

    @Override
    public boolean ConWifiStateChanged(String state, String ssid) {
        // Before showMainView, or with no state, nothing changes; every path returns true.
        if (wifiExpandListView == null || state == null) return true;
        wifiExpandListView.changeConnectState(ssid, state);
        if (WifiInfoModel.CONNECTED.equals(state)) {
            // On CONNECTED the pending timeout is cancelled, so SignalWarningTask does not run for
            // a join that succeeded.
            handler.removeCallbacks(signalWarningTask);
            buildWifiData();
            wifiExpandListView.setWifiList(currentWifiInfo, wifiList);
            if (currentWifiInfo != null) {
                handler.post(new CurrentWifiRefreshTask(this, currentWifiInfo));
                // The connected model is saved on the executor, off the main thread.
                ExecutorHelper.executeTask(new SaveWifiModelTask(this, currentWifiInfo));
            }
            if (myService != null)
                myService.ConWifiStateChanged(state, ssid);
            // Only a check for the same SSID completes: its password is uploaded, the marker is
            // cleared so the upload happens once, and the listener hears of success.
            if (shareCheckWifi != null && shareCheckWifi.ssid != null && shareCheckWifi.ssid.equals(ssid)) {
                directShareWifiToCloud(shareCheckWifi);
                shareCheckWifi = null;
                if (shareWifiListener != null) shareWifiListener.shareSuccess();
            }
        } else if ("密码错误".equals(state)) {
            // Password rejected: the timeout is cancelled and currentWifiInfo cleared, because
            // this join has ended.
            handler.removeCallbacks(signalWarningTask);
            WifiInfoModel model = currentWifiInfo;
            currentWifiInfo = null;
            // the rejected password is not offered again
            if (model != null && model.routeMac != null) PreferenceUtil.saveUserInputRouteMac(model.routeMac);
            // A share check reports the error to the listener; otherwise the dialog reopens for
            // the same SSID with true as its second argument, where connectWifi passes false.
            if (shareCheckWifi != null) {
                shareCheckWifi = null;
                if (shareWifiListener != null) shareWifiListener.sharePassError();
            } else if (model != null && model.ssid != null && model.ssid.equals(ssid)) {
                DialogHelper.getInstance().popPwdInputDialog(model, true, this, new PasswordDialogListener(this, model));
            }
        } else if (WifiInfoModel.NO_CONNECT_IP_ERROR.equals(state)) {
            handler.removeCallbacks(signalWarningTask);
            // In this state the timeout runs at once instead of after CONNECT_TIMEOUT, but only
            // while a join is tracked.
            if (currentWifiInfo != null) handler.post(signalWarningTask);
        }
        return true;
    }

    @Override
    public void OnWifiEnable(boolean isEnable) {
        if (wifiExpandListView == null) return;
        if (isEnable) {
            // Enabling only posts the refresh task; disabling clears state and shows the turn-on
            // view at once.
            handler.post(new WifiListRefreshTask(this));
        } else {
            // Disabled: any join timeout is dropped along with the header model and the list.
            handler.removeCallbacks(signalWarningTask);
            currentWifiInfo = null;
            wifiExpandListView.clearList();
            wifiExpandListView.expandWifiListView.setVisibility(View.GONE);
            wifiExpandListView.wifiEnableView.setVisibility(View.VISIBLE);
            wifiExpandListView.wifiEnableView.stopAnimation();
        }
    }

    // OnAddPointsListener (offer wall downloads started from the earn-beans tab)

    @Override
    public void addPointsFailed(String errorMessage) {
        Log.i("MainActivity", "add points failed: " + errorMessage);
    }

    @Override
    public void addPointsSucceeded(String orderId, String productId, int pointsCount) {
        // Earned points change the score, so it is reloaded.
        reGetUserScore();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request codes 0, 2 and 3 trigger refreshes; other codes, and resultCode in every
        // case, are ignored.
        switch (requestCode) {
            case 0:
                showWifiList();
                showOrHideDollImage();
                break;
            case 2:
                if (functionView != null) functionView.showLoginStatu();
                reGetUserScore();
                showOrHideDollImage();
                break;
            case 3:
                if (functionView != null) functionView.showLoginStatu();
                showOrHideDollImage();
                break;
        }
    }

    /** Back closes an open side menu; otherwise a second back within two seconds leaves the app. */
    @Override
    public void onBackPressed() {
        if (mMenu != null && mMenu.isOpen()) {
            mMenu.toggle();
            return;
        }
        long now = System.currentTimeMillis();
        // Example: presses at t and t+1500 ms finish the activity; at t and t+2500 ms the second
        // press only restarts the window and toasts again.
        if (now - lastBackTime < 2000) {
            finish();
        } else {
            lastBackTime = now;
            ToastUtil.show("再按一次退出" + getString(R.string.app_name));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posted on every resume, including the first one after onCreate.
        handler.post(new EarnBeanRefreshTask(this));
        // The list view learns whether the activity is paused; it may not exist yet.
        if (wifiExpandListView != null) wifiExpandListView.isOnPause = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (wifiExpandListView != null) wifiExpandListView.isOnPause = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops every posted task, including the connect timeout and pending redraws, so none runs
        // after destruction.
        handler.removeCallbacksAndMessages(null);
        if (receiverRegistered) {
            // Unregisters only what showMainView registered; the global field is cleared either
            // way.
            unregisterReceiver(AppConfig.wifiReceiver);
            receiverRegistered = false;
        }
        AppConfig.wifiReceiver = null;
        if (scanThread != null) {
            // The interrupt breaks the sleep and ends the scan loop.
            scanThread.interrupt();
            scanThread = null;
        }
        try {
            // The exception is caught so the rest of the teardown still runs.
            unbindService(sc);
        } catch (IllegalArgumentException e) {
            // never bound
        }
        // The service is stopped as well as unbound.
        stopService(new Intent(this, InvokeService.class));
        DialogHelper.getInstance().release();
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(WiFiNotification.notificationId);
        // Cleared only if no newer instance has taken over the handle.
        if (_instance == this) _instance = null;
    }
}
