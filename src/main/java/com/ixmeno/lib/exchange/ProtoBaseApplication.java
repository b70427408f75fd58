package com.ixmeno.lib.exchange;

import android.app.Application;
import android.content.Context;

/**
 * Base application that keeps the application context for static access.
 */
public class ProtoBaseApplication extends Application
{
	private static Context oContext;

	@Override
	public void onCreate()
	{
		super.onCreate();
		oContext = getApplicationContext();
	}

	/** Application context, set in onCreate */
	public static Context getContext()
	{
		return oContext;
	}
}
