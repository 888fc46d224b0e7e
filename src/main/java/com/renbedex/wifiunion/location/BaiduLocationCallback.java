/*
 * Two callbacks without data, one for a successful request and one for a failed one.
 */
package com.renbedex.wifiunion.location;

/**
 * Told by the application when a location request ends (RenbedexApplication.setBaiduLocationListener).
 */
public interface BaiduLocationCallback {
	void onLocated();

	void onLocateFailed();
}
