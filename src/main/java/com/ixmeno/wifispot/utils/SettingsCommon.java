/*
 * Holds app-wide settings as static fields whose defaults the static block assigns when the class
 * loads. checkSettings prefixes Intents.INTENT_UPDATE_WIDGETS with APP_PACKAGE, so APP_PACKAGE
 * must be set first and checkSettings must run before any broadcast is built. Each extra call
 * prepends the package again.
 */
package com.ixmeno.wifispot.utils;

import android.content.Intent;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public class SettingsCommon {
	public static String LOG_TAG;
	public static String APP_PACKAGE;
	
	public static String IDENT_APP;
	public static String IDENT_PLATFORM;
	public static Intent updateIntent;
	
	public static Class<?> cServiceClass;
	public static String VENDOR;
	public static boolean toLog;
	public static boolean toLogToDB;
	public static boolean bUseGoogleAnalytics;
	public static EMarketType eMarket;
	public static boolean bNoAdvPurchased;
	public static long nTsNoAdv;
	public static int CACHE_EXPIRE_TIME;
	public static int IMAGE_MAXIMUM_X;
	public static int IMAGE_MAXIMUM_Y;

	public static final int FIRST_SETTINGS_VERSION = 1;
	public static final int SERVICE_VERSION = 2;

	public enum EMarketType {
		MT_GOOGLEPLAY, MT_AMAZON
	}

    static
	{
		LOG_TAG 		= null;
		APP_PACKAGE		= null;
		IDENT_APP 		= null;
		IDENT_PLATFORM	= null;
		updateIntent 	= null;
		cServiceClass   = null;
		VENDOR 			= null;
		toLog			= true;
		toLogToDB		= false;
		bUseGoogleAnalytics = false;
		eMarket 		= EMarketType.MT_GOOGLEPLAY;
		bNoAdvPurchased = false;
		nTsNoAdv 		= -1;
		// In seconds: 3 * 24 * 60 * 60 = 259200.
		CACHE_EXPIRE_TIME	= 3 * 24 * 60 * 60; //3 days 
		IMAGE_MAXIMUM_X = 800;
		IMAGE_MAXIMUM_Y = 600;
	}

	public static void checkSettings()
	{
		// If APP_PACKAGE is still null, Java string concatenation puts the text "null" in front of
		// the action.
		Intents.setIntents(APP_PACKAGE);
	}

	/**
	 * Each check overload throws an Error naming the setting when its value is unset: null for
	 * strings and classes, an empty string inside the AtomicReference, or -2 inside the
	 * AtomicInteger.
	 */
	private static void check(String sString, String sName) {
		if (sString == null)
			throw new Error("SettingsCommon not set: "+sName);
	}
	private static void check(AtomicReference<String> sString, String sName) {
		if (sString.get().equals(""))
			throw new Error("SettingsCommon not set: "+sName);
	}
	private static void check(AtomicInteger nInt, String sName) {
		if (nInt.get() == -2)
			throw new Error("SettingsCommon not set: "+sName);
	}
	private static void check(Class<?> cClass, String sName) {
		if (cClass == null)
			throw new Error("SettingsCommon not set: "+sName);
	}
}
