package com.renbedex.wifiunion.service.connect;

/**
 * Shows or hides the ad banner under the connect header (ConnectView).
 */
public interface AdExitClickListener {
	void showAdBanner(boolean show);
}
