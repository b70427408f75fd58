// Plain stand-in (no network) for the old TapjoyConnect API of the outside Tapjoy SDK; it is not taken from a package registry here.
package com.tapjoy;

import android.content.Context;

/**
 * Stand-in connect: it only keeps the ids it is given.
 */
public class TapjoyConnect
{
	private static String sAppId;
	private static String sSecretKey;

	public static void requestTapjoyConnect(Context oContext, String sAppId, String sSecretKey)
	{
		TapjoyConnect.sAppId = sAppId;
		TapjoyConnect.sSecretKey = sSecretKey;
	}
}
