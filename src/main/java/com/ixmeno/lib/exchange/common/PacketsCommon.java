/*
 * Builds JSON packets for the exchange protocol. preparePacket creates an object with a "client"
 * entry taken from the shared passport, the message array goes under "messages", and getMessage
 * reads one message back out of received packet text. The passport is created in ExchangeCommander
 * the first time a packet is prepared and reused on later calls. Each builder catches and logs its
 * own exceptions instead of throwing them.
 */
package com.ixmeno.lib.exchange.common;

import com.ixmeno.lib.exchange.ProtoBaseApplication;
import com.ixmeno.lib.exchange.base.common.Passport;
import com.ixmeno.lib.exchange.files.ProtoFileBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Методы формирования пакетов, общие почти для всего */
public class PacketsCommon
{
	/**
	 * сформировать пакет для публикации файла
	 * */
	public static JSONArray preparePostFilePacket(ProtoFileBase oFile)
	{
		JSONArray oRes = null;


		try
		{
			JSONObject oMess = new JSONObject();

			oMess.put("a", "file upload");
			oMess.put("type", "file");
			oMess.put("id", oFile.getKey());

			oRes = new JSONArray();
			oRes.put(oMess);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// Logs the built array, or null if building it failed.
		Log.i("TO SEND: "+oRes);

		return oRes;
	}

	/**
	 * получение сообщения из массива пакета (с контролем наличия)
	 * */
	public static JSONObject getMessage(String sPacket, int nNum)
	{
		// Returns null when the text isn't valid JSON, has no or a null "messages" entry, or nNum
		// is past the end; for example, with two messages nNum 2 gives null.
		try
		{
			JSONObject oPacket = new JSONObject(sPacket);
			if(oPacket.has("messages") && !oPacket.isNull("messages"))
			{
				JSONArray oMessages = oPacket.getJSONArray("messages");
				if(oMessages.length()>nNum)
				{
					return oMessages.getJSONObject(nNum);
				}
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		return null;
	}

	public static JSONObject preparePacket()
	{
		JSONObject oRes=null;
		try
		{
			oRes = new JSONObject();

			// Creates the shared passport on first use, and later packets reuse it.
			if(ExchangeCommander.oPassport == null)
			{
				ExchangeCommander.oPassport = new Passport().init(ProtoBaseApplication.getContext());
			}
			oRes.put("client", ExchangeCommander.oPassport.getJson());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return oRes;
	}
	public static JSONObject preparePacket(JSONArray aMessages)
	{
		JSONObject oRes=preparePacket();
		try
		{
			oRes.put("messages", aMessages);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			oRes=null;
		}

		return oRes;
	}
	/**
	 * сформировать пакет публикации сертификата
	 * */
	protected static JSONObject preparePostCPacket()
	{
		JSONObject oRes=null;
		// Calling preparePacket first makes sure the shared passport exists before getSign is read
		// below; the returned object is then replaced by a fresh message.
		JSONObject oMess=preparePacket();
		try
		{
			oMess = new JSONObject();

			oMess.put("a", "cert");
			oMess.put("cert", ExchangeCommander.oPassport.getSign());
			JSONArray aMessages = new JSONArray();
			aMessages.put(oMess);
			oRes = preparePacket(aMessages);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		return oRes;
	}

	/**
	 * получить пакет для публикации токена пуш-уведомлений
	 */
	public static JSONObject getPushTokenPostPacket(String sToken)
	{
		JSONObject oRes=null;

		try
		{
			JSONObject oMess = new JSONObject();

			oMess.put("a", "reg push");
			oMess.put("token", sToken);

			JSONArray aMessages = new JSONArray();
			aMessages.put(oMess);

			oRes = preparePacket(aMessages);
		}
		catch (Exception e)
		{
			Log.printStackTrace(e);
		}

		return oRes;
	}

}
