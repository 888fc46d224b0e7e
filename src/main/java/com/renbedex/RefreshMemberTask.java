/*
 * Posted on the application handler to refresh member data in MainActivity. It does so only while
 * a member is logged in and a MainActivity instance exists.
 */
package com.renbedex;

import com.renbedex.wifiunion.MainActivity;
import com.renbedex.wifiunion.comm.AppConfig;

final class RefreshMemberTask implements Runnable
{
	RefreshMemberTask(final RenbedexApplication arg0)
	{
		application = arg0;
	}

	final RenbedexApplication application;
	
	@Override
	public final void run()
	{
		if(AppConfig.currentMember != null && MainActivity._instance != null)
			MainActivity._instance.refreshMember();
	}
}
