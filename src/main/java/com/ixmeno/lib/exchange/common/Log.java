/*
 * Forwards debug, error and info messages to android.util.Log under one tag, and drops every
 * message whenever SettingsCommon.toLog is false.
 */
package com.ixmeno.lib.exchange.common;

import com.ixmeno.wifispot.utils.SettingsCommon;

/**
 * Logging that writes to android.util.Log only while SettingsCommon.toLog is true.
 */
public class Log
{
	private static String getTag()
	{
		// A null SettingsCommon.LOG_TAG falls back to the fixed tag "ixmeno".
		return SettingsCommon.LOG_TAG != null ? SettingsCommon.LOG_TAG : "ixmeno";
	}

	public static void d(String sMessage)
	{
		if(SettingsCommon.toLog)
			android.util.Log.d(getTag(), sMessage);
	}

	public static void e(String sMessage)
	{
		if(SettingsCommon.toLog)
			android.util.Log.e(getTag(), sMessage);
	}

	public static void i(String sMessage)
	{
		if(SettingsCommon.toLog)
			android.util.Log.i(getTag(), sMessage);
	}
}
