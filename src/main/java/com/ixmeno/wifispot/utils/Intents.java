package com.ixmeno.wifispot.utils;

public class Intents
{
	public static String INTENT_UPDATE_WIDGETS = ".intents.UPDATE_WIDGETS";
	
	/**
	 * установить значения строк - intent'ам с указанием пакета
	 */
	public static void setIntents(String sPackage)
	{
		// Prefixes the package; each further call prefixes it again.
		INTENT_UPDATE_WIDGETS = sPackage + INTENT_UPDATE_WIDGETS;
	}
	
}
