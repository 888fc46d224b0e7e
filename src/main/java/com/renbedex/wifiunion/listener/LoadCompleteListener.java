/*
 * Single no-argument callback, so the receiver learns only that loading ended.
 */
package com.renbedex.wifiunion.listener;

/**
 * Told when the start screen (guide or splash with the background login) is done.
 */
public interface LoadCompleteListener {
	void onLoadComplete();
}
