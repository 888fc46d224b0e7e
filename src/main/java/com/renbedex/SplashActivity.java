package com.renbedex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.renbedex.wifiunion.MainActivity;

/**
 * Routes launches to MainActivity or to a shortcut target, then always finishes itself. The "to"
 * extra names the target and is cleared on the incoming intent so it is not reused. A target is
 * forwarded only when the action equals the shortcut action.
 */
public class SplashActivity extends Activity
{
	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		final String to = getIntent().getStringExtra("to");
		getIntent().putExtra("to", "");
		final Intent intent = new Intent();
		if(TextUtils.isEmpty(to))
		{
			// With no target, MainActivity starts only if none is running.
			if(MainActivity._instance == null)
			{
				intent.setClass(this, MainActivity.class);
				startActivity(intent);
			}
		}
		else
			if(MainActivity._instance == null)
			{
				intent.setClass(this, MainActivity.class);
				// A cold start passes the target on to MainActivity only for the shortcut action;
				// otherwise it passes an empty string.
				if(getIntent().getAction() != null && getIntent().getAction().equals("com.renbedex.wifiunion.shortcut"))
					intent.putExtra("to", to);
				else
					intent.putExtra("to", "");
				startActivity(intent);
				finish();
				return;
			}
			else
				if(getIntent().getAction() != null && getIntent().getAction().equals("com.renbedex.wifiunion.shortcut"))
				try
				{
					// With MainActivity running, the target is taken as a fully qualified class
					// name and started directly. An unknown name is only logged.
					intent.setClass(this, Class.forName(to));
					startActivity(intent);
				}
				catch(final ClassNotFoundException e)
				{
				    e.printStackTrace();
				}
		finish();
	}
}
