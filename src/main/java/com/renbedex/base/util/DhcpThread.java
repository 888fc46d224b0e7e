/*
 * The constructor arms a deadline, so the thread polls as soon as it starts. After each wait it
 * sets the deadline to 0 and blocks on the lock until restartCheck arms it again. Both listeners
 * are called on this background thread, not the UI thread, with the final status and the last SSID
 * seen.
 */
package com.renbedex.base.util;

import android.net.wifi.WifiInfo;

import com.renbedex.wifiunion.WifiConnectionManager;
import com.renbedex.wifiunion.listener.ConnectStateListener;
import com.renbedex.wifiunion.listener.PasswordListener;
import com.renbedex.wifiunion.listener.ScanResultListener;
import com.renbedex.wifiunion.model.WifiInfoModel;

/**
 * Waits for the address after the supplicant completed: polls the connection info until it holds an
 * IP address ("已连接") or the wait runs out ("获取IP失败"), and tells the listeners. One thread is
 * kept by WifiListReceiver; restartCheck starts another wait on it.
 */
public class DhcpThread extends Thread {
	private static final long CHECK_TIME = 15000;
	private static final long POLL_TIME = 500;

	private ScanResultListener scanListener;
	private ConnectStateListener stateListener;
	private PasswordListener passListener;
	private final Object lock = new Object();
	/**
	 * 0 means idle; any other value is the time in milliseconds at which the current wait gives
	 * up.
	 */
	private long deadline = 0;

	public DhcpThread() {
		// As a daemon, the thread doesn't keep the process alive on its own.
		setDaemon(true);
		deadline = System.currentTimeMillis() + CHECK_TIME;
	}

	public void setListeners(ScanResultListener scanListener, ConnectStateListener stateListener, PasswordListener passListener) {
		this.scanListener = scanListener;
		this.stateListener = stateListener;
		this.passListener = passListener;
	}

	public void restartCheck() {
		synchronized (lock) {
			// Called while a wait is running, this extends that wait, because the poll loop
			// rereads the deadline on every pass.
			deadline = System.currentTimeMillis() + CHECK_TIME;
			lock.notifyAll();
		}
	}

	@Override
	public void run() {
		while (true) {
			synchronized (lock) {
				while (deadline == 0) {
					try {
						lock.wait();
					} catch (InterruptedException e) {
						return;
					}
				}
			}
			String status = WifiInfoModel.NO_CONNECT_IP_ERROR;
			String ssid = "";
			while (System.currentTimeMillis() < deadline) {
				WifiInfo info = WifiConnectionManager.getInstance().getWifiManager().getConnectionInfo();
				if (info != null && info.getIpAddress() != 0) {
					status = WifiInfoModel.CONNECTED;
					ssid = WifiListReceiver.getSsid(info);
					break;
				}
				// Keeping the SSID even without an address lets a timeout report the network that
				// was being joined.
				if (info != null)
					ssid = WifiListReceiver.getSsid(info);
				try {
					Thread.sleep(POLL_TIME);
				} catch (InterruptedException e) {
					return;
				}
			}
			synchronized (lock) {
				// The reset comes before the callbacks, so a restartCheck made from a listener
				// starts a new wait instead of being overwritten.
				deadline = 0;
			}
			if (scanListener != null)
				scanListener.ConWifiStateChanged(status, ssid);
			if (stateListener != null)
				stateListener.ConWifiStateChanged(status, ssid);
		}
	}
}
