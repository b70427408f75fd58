package com.ixmeno.lib.exchange.tapjoy;

import android.app.Activity;

import com.ixmeno.lib.exchange.ProtoApplication;
import com.tapjoy.TapjoyConnect;

/**
 * Tapjoy helpers
 */
public class TapjoyUtils
{
	/** Connects Tapjoy with the ids the application supplies */
	public static void connectTapjoy(Activity oActivity)
	{
		ProtoApplication oApp = (ProtoApplication) oActivity.getApplication();
		TapjoyConnect.requestTapjoyConnect(oActivity.getApplicationContext(), oApp.getTapjoyAppId(), oApp.getTapjoySecretKey());
	}
}
