/*
 * Sets up the base application for this app. It turns logging on for debuggable builds only and
 * registers intent names under the package name. It also supplies the main activity class, the
 * analytics and Tapjoy identifiers read from string resources, a built-in ad configuration packet
 * and the notification icon.
 */
package com.ixmeno.wifispot;

import android.content.pm.ApplicationInfo;

import com.ixmeno.lib.exchange.ProtoApplication;
import com.ixmeno.wifispot.activity.MainActivity;
import com.ixmeno.wifispot.utils.Intents;
import com.ixmeno.wifispot.utils.SettingsCommon;

public class WifiSpotApplication extends ProtoApplication
{
	@Override
	public void onCreate()
	{
		// Both settings are made before super.onCreate runs, so they are already in place during
		// base initialization.
		SettingsCommon.toLog = ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

		Intents.setIntents(getPackageName());
		super.onCreate();
	}

	@Override
	protected Class<?> getPortalClass()
	{
		return MainActivity.class;
	}

	@Override
	protected String getGA_ID()
	{
		return getString(R.string.ga_trackingId);
	}

	@Override
	protected String getTJ_ID()
	{
		return getString(R.string.tapjoy_app_id);
	}

	@Override
	protected String getTJ_KEY()
	{
		return getString(R.string.tapjoy_secret_key_new);
	}

	@Override
	protected String getAD_PACK()
	{
		// Fixed ad setup, shaped as a packet with a "messages" array holding one "ad sys" message.
		return "{\"messages\":[{\"a\":\"ad sys\", \"adnets\":[ {\"bid\":\"\",\"id\":\"adm\",\"iid\":\"ca-app-pub-0000000000000000/0000000000\",\"pid\":\"pub-0000000000000000\"}], \"adshow\":[ {\"id\":\"adm\",\"wb\":0,\"wi\":0}], \"adtiming\":{\"to\":0,\"str\":0}, \"vn\":1,\"vs\":1,\"vt\":1} ]}";
	}

	@Override
	protected String getEDIT()
	{
		return null;
	}

	@Override
	protected boolean getIfGCMEnabled()
	{
		return true;
	}

	@Override
	public int getNotificationIcon()
	{
		return R.drawable.icon;
	}

}
