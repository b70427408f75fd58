package com.ixmeno.lib.exchange.common;

/**
 * Intent actions of the library
 */
public class Intents
{
	/** Local broadcast sent when a new config is ready */
	public static final String CONFIG_READY = "com.ixmeno.lib.exchange.CONFIG_READY";
}
