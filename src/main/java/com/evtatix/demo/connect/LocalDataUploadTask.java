/*
 * Runs sdk.updateLocalAccounts and clears sdk.uploading afterwards in finally, so the flag is
 * reset even if the update throws.
 */
package com.evtatix.demo.connect;

import android.content.Context;

/**
 * Refreshes the local carrier accounts when due.
 */
final class LocalDataUploadTask implements Runnable {
	final SDK sdk;
	final Context context;

	LocalDataUploadTask(SDK sdk, Context context) {
		this.sdk = sdk;
		this.context = context;
	}

	@Override
	public void run() {
		try {
			sdk.updateLocalAccounts(context);
		} finally {
			sdk.uploading = false;
		}
	}
}
