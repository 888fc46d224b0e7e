/*
 * Single no-argument callback named for a connection event.
 */
package com.renbedex.wifiunion.listener;

public interface WifiInfoListener {
	void OnConnect();
}
