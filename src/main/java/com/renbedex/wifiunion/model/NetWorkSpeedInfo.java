/*
 * Measures download throughput by fetching one URL over and over on a background thread and
 * counting the bytes. startRead resets the counters, increments a generation number and starts a
 * thread that reconnects each time a download ends. The thread stops when StopRead clears reading,
 * when a later startRead changes the generation, when a download returns no bytes, or when an
 * exception occurs. getSpeed and getDownNUm are polled from outside and read the counters the
 * thread writes, without locking.
 */
package com.renbedex.wifiunion.model;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetWorkSpeedInfo {
	public long speed = 0L;
	public long hadFinishedBytes = 0L;
	public long totalBytes = 1024L;
	public int networkType = 0;
	public int downloadPercent = 0;

	private volatile boolean reading = false;
	private volatile int generation = 0;
	private long lastBytes = 0L;
	private long lastTime = 0L;

	/**
	 * Starts downloading url on a background thread (again from the start each time the file ends)
	 * until StopRead; the byte count feeds getSpeed and getDownNUm.
	 */
	public synchronized void startRead(final String url) {
		StopRead();
		hadFinishedBytes = 0L;
		lastBytes = 0L;
		lastTime = System.currentTimeMillis();
		speed = 0L;
		// Each call gets its own generation number, so a thread from an earlier call stops at its
		// next check even though this call sets reading back to true.
		final int gen = ++generation;
		reading = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				byte[] buffer = new byte[8192];
				while (reading && gen == generation) {
					HttpURLConnection conn = null;
					try {
						conn = (HttpURLConnection) new URL(url).openConnection();
						conn.setConnectTimeout(5000);
						conn.setReadTimeout(5000);
						conn.setUseCaches(false);
						// Only a positive content length replaces totalBytes; when the length is
						// unknown, the previous value, which starts at 1024, stays as the divisor
						// for the percentage.
						if (conn.getContentLength() > 0) {
							totalBytes = conn.getContentLength();
						}
						InputStream in = conn.getInputStream();
						int n;
						long fileBytes = 0L;
						while (reading && gen == generation && (n = in.read(buffer)) != -1) {
							if (gen != generation) {
								break;
							}
							hadFinishedBytes += n;
							fileBytes += n;
							// This is the percentage of the current file only, because fileBytes
							// restarts at zero on each pass; for example, 4096 of 8192 bytes gives
							// 50.
							downloadPercent = (int) (fileBytes * 100 / totalBytes);
						}
						in.close();
						// A download that yields zero bytes ends the loop instead of reconnecting
						// without end.
						if (fileBytes == 0L && gen == generation) {
							reading = false;
						}
					} catch (Exception e) {
						e.printStackTrace();
						if (gen == generation) {
							reading = false;
						}
					} finally {
						if (conn != null) {
							conn.disconnect();
						}
					}
				}
			}
		}).start();
	}

	/**
	 * Download speed in kb/s since the previous call.
	 */
	public double getSpeed() {
		long now = System.currentTimeMillis();
		long bytes = hadFinishedBytes;
		double result = 0.0;
		if (now > lastTime) {
			// Speed in kb/s over the time since the previous call; for example, 51200 new bytes
			// over 500 ms gives 50 / 0.5 = 100. Two calls in the same millisecond return 0.
			result = (bytes - lastBytes) / 1024.0 / ((now - lastTime) / 1000.0);
		}
		lastBytes = bytes;
		lastTime = now;
		speed = (long) result;
		return result;
	}

	/**
	 * Bytes downloaded since startRead.
	 */
	public long getDownNUm() {
		return hadFinishedBytes;
	}

	public void StopRead() {
		reading = false;
	}
}
