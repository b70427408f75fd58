/*
 * Resolves a color resource through the application context, using the context's own getColor on
 * API 23 and later and the resources lookup on older versions.
 */
package com.ixmeno.lib.exchange.common;

import android.os.Build;

import com.ixmeno.lib.exchange.ProtoBaseApplication;

/**
 * Compat utils
 */
public class CompatUtils
{
	/** Compat method to get color */
	public static int getColor(int nRes)
	{
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			return ProtoBaseApplication.getContext().getColor(nRes);
		}
		else
		{
			return ProtoBaseApplication.getContext().getResources().getColor(nRes);
		}
	}
}
