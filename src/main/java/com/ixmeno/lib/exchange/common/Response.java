/*
 * Holds a server reply as an HTTP status code plus the raw body text, and parses the body's
 * "messages" array when asked.
 */
package com.ixmeno.lib.exchange.common;

import java.net.HttpURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ответ сервера
 */
public class Response
{
	/**
	 * Raw reply body; getMessages parses it again on each call.
	 */
	protected String sAnswer;

	/** Ошибка HTTP или 200 */
	protected int    nResponceCode = 0;

	/** Constructor 1 */
	public Response()
	{
	}
	/** Constructor 2 */
	public Response(int nRes, String sRes)
	{
		nResponceCode	= nRes;
		sAnswer			= sRes;
	}

	public int getResponceCode()
	{
		return nResponceCode;
	}
	public String getAnswer()
	{
		return sAnswer;
	}
	public boolean isResponceCodeOk()
	{
		return nResponceCode==HttpURLConnection.HTTP_OK;
	}
	public JSONArray getMessages()
	{
		JSONArray oRes = null;
		// Gives null when the body has no or a null "messages" entry, but an empty array when the
		// body is not valid JSON, so callers must handle both results.
		try
		{
			JSONObject oPacket = new JSONObject(sAnswer);
			if(oPacket.has("messages") && !oPacket.isNull("messages"))
			{
				oRes = oPacket.getJSONArray("messages");
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			oRes = new JSONArray();
		}
		return oRes;
	}
}
