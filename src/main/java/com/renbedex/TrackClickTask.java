/*
 * Reports a push message click to Umeng's UTrack, using the application context it reaches through
 * the owning PushMessageHandler.
 */
package com.renbedex;

import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;

final class TrackClickTask implements Runnable
{
	TrackClickTask(final PushMessageHandler arg0, final UMessage arg1)
	{
		owner = arg0;
		message = arg1;
	}

	@Override
	public final void run()
	{
		UTrack.getInstance(owner.application.getApplicationContext()).trackMsgClick(message);
	}
	
	final UMessage message;
	
	final PushMessageHandler owner;
}
