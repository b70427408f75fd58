package com.ixmeno.lib.exchange.base.nezabudka;

/**
 * Activities reported by EventCollector.createEventActivityOpen
 */
public enum ACTIVITIES
{
	ACT_PORTAL
}
