package com.ixmeno.lib.exchange.common;

/**
 * Date and time helpers
 */
public class Dates
{
	/** Current time in milliseconds */
	public static long getTimeNow()
	{
		return System.currentTimeMillis();
	}
}
