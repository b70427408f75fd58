package com.ixmeno.lib.exchange;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Application base for ixmeno apps. The app supplies its ids through the abstract getters, and
 * the config is kept in the SharedPreferences named "config".
 */
public abstract class ProtoApplication extends ProtoBaseApplication
{
	private static Config oConfig;

	@Override
	public void onCreate()
	{
		super.onCreate();
		oConfig = new Config(getSharedPreferences("config", Context.MODE_PRIVATE));
	}

	/** Config created in onCreate */
	public static Config getConfig()
	{
		return oConfig;
	}

	protected abstract Class<?> getPortalClass();

	protected abstract String getGA_ID();

	protected abstract String getTJ_ID();

	protected abstract String getTJ_KEY();

	protected abstract String getAD_PACK();

	protected abstract String getEDIT();

	protected abstract boolean getIfGCMEnabled();

	public abstract int getNotificationIcon();

	/** Tapjoy app id, for TapjoyUtils */
	public final String getTapjoyAppId()
	{
		return getTJ_ID();
	}

	/** Tapjoy secret key, for TapjoyUtils */
	public final String getTapjoySecretKey()
	{
		return getTJ_KEY();
	}

	/**
	 * Read access to the stored config values.
	 */
	public static class Config
	{
		private final SharedPreferences oData;

		public Config(SharedPreferences oData)
		{
			this.oData = oData;
		}

		/** Stored value, or "" when unset */
		public String getString(String sKey)
		{
			return oData.getString(sKey, "");
		}
	}
}
