/*
 * Opens a private SharedPreferences file by name and gives subclasses one-line writers for long,
 * string and boolean values, while reads go through the protected oData field.
 */
package com.ixmeno.lib.exchange.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Base for simple key-value stores kept in the named SharedPreferences.
 */
public class SimpleDataBase
{
	protected final SharedPreferences oData;

	public SimpleDataBase(Context oContext, String sName)
	{
		oData = oContext.getSharedPreferences(sName, Context.MODE_PRIVATE);
	}

	protected void setLong(String sKey, long nValue)
	{
		// apply() saves in the background, so the setter returns before the value reaches disk,
		// yet reads through oData see it at once.
		oData.edit().putLong(sKey, nValue).apply();
	}

	protected void setString(String sKey, String sValue)
	{
		oData.edit().putString(sKey, sValue).apply();
	}

	protected void setBoolean(String sKey, boolean bValue)
	{
		oData.edit().putBoolean(sKey, bValue).apply();
	}
}
