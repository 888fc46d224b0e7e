// Stand-in for the Umeng push SDK: no push service. It keeps the message handler that is set and hands it
// out through a getter, so a test can deliver a UMessage the way the push service would. Registration id is "".
package com.umeng.message;

import android.content.Context;

public class PushAgent {
	private static PushAgent instance;

	private UmengMessageHandler messageHandler;
	private String messageChannel;
	private boolean enabled;

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null)
			instance = new PushAgent();
		return instance;
	}

	public void setMessageHandler(UmengMessageHandler handler) {
		messageHandler = handler;
	}

	public UmengMessageHandler getMessageHandler() {
		return messageHandler;
	}

	/** No notification is ever shown here, so none is clicked. */
	public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
	}

	public void setMessageChannel(String channel) {
		messageChannel = channel;
	}

	/**
	 * Only sets a flag here, unlike the real PushAgent, which registers the device with the push
	 * service.
	 */
	public void enable() {
		enabled = true;
	}

	public void onAppStart() {
	}
}
