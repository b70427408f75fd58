/*
 * Queues events in memory as '|'-joined strings in one shared synchronized list, with one builder
 * per line kind; nothing here reads or clears the list.
 */
package com.ixmeno.lib.exchange.nezabudka;

import com.ixmeno.lib.exchange.base.nezabudka.ACTIVITIES;
import com.ixmeno.lib.exchange.common.Dates;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Collects events in memory; nothing here sends them.
 */
public class EventCollector
{
	/**
	 * One line per event, fields joined by '|':
	 * "event|name|value|time", "ga|category|action|label|value", "open|activity|time".
	 */
	public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());

	public static void createEvent(String sName, String sValue, long nTime)
	{
		// Fields are not escaped: name "a|b", value "v" and time 5 give "event|a|b|v|5", which
		// splits into five fields instead of four.
		EVENTS.add("event|" + sName + "|" + sValue + "|" + nTime);
	}

	public static void createGAEvent(String sCategory, String sAction, String sLabel, long nValue)
	{
		EVENTS.add("ga|" + sCategory + "|" + sAction + "|" + sLabel + "|" + nValue);
	}

	public static void createEventActivityOpen(ACTIVITIES eActivity)
	{
		// Unlike createEvent, whose time comes from the caller, the time here is taken when the
		// call runs.
		EVENTS.add("open|" + eActivity.name() + "|" + Dates.getTimeNow());
	}
}
