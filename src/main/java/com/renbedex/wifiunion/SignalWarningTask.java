/*
 * Runnable for a failed connection that picks a toast hint from the current network's signal
 * level, then disconnects and shows the not-connected view.
 */
package com.renbedex.wifiunion;

import com.renbedex.base.util.ToastUtil;

final class SignalWarningTask implements Runnable {
    final MainActivity activity;

    SignalWarningTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.currentWifiInfo == null) return;
        // Below 50 the hint is to move somewhere with a stronger signal, and the share listener is
        // told the connection failed; from 50 to 79 the hint blames the hotspot device; at 80 or
        // above it blames too many users. For example, level 65 gives the device hint.
        if (activity.currentWifiInfo.wifiLevel < 50) {
            ToastUtil.show("信号不太好，换个位置让信号更强一些吧");
            if (activity.shareWifiListener != null) activity.shareWifiListener.onConnectFailed();
        } else if (activity.currentWifiInfo.wifiLevel < 80) {
            ToastUtil.show("可能该热点的设备出现了问题，换个热点试试吧");
        } else {
            ToastUtil.show("可能该热点连接的用户过多，换个热点试试吧");
        }
        activity.disconnectCurrentWifi();
        activity.showNoConnectView();
    }
}
