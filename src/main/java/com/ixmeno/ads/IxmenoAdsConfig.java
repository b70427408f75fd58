/*
 * Holds the ad configuration as static state: version counters, timing values and a map of
 * InitInfo entries keyed by net id. setConfig merges an incoming message section by section, and
 * only when that section's version beats the stored one. getCurrentConfig turns the state back
 * into a messages envelope, which init saves to preferences. getInitInfo picks a net at random,
 * weighted by each net's weight for the requested ad type. setConfig and getInitInfo lock on the
 * map itself.
 */
package com.ixmeno.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ixmeno.ads.common.AdsNets;
import com.ixmeno.ads.common.AdsTypes;
import com.ixmeno.ads.common.InitInfo;
import com.ixmeno.ads.lib.InitInfoFactory;
import com.ixmeno.lib.exchange.common.Log;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Класс с функциями для определения некоторых настроек и значений Ad 
 */
public class IxmenoAdsConfig {

	/** переменные для хранения текущей версии конфигурации и параметров показа */
	public static int CFG_NETS = -1;
	/**
	 * Like CFG_NETS, these start at -1, so any version of 0 or above in a first message counts as
	 * newer.
	 */
	public static int CFG_SHOW = -1;
	public static int CFG_ADTIMING = -1;
	/**
	 * TIME_OUT is in seconds (updateTime multiplies it by 1000); 0 turns the timer off.
	 */
	public static int TIME_OUT = 0;
	public static boolean SHOW_TRANSFER = false;
	
	/**
	 * Event codes for event(); any other value is ignored by its switch.
	 */
	public static final int EV_CLICK = 100;
	public static final int EV_LOAD = 101;
	public static final int EV_SHOW = 102;
	public static final int EV_FAIL = 103;

	
	/**
	 * A parse failure is only logged, and the current state is left as it was.
	 */
	public static void initByPreferences(String message)
	{		
		Log.e(" -------------------------- initByPreferences : " + message);
		JSONObject oMessage;
		try {
			oMessage = new JSONObject(message);
			IxmenoAdsConfig.setConfig(oMessage);
		} catch (JSONException e) {
			Log.e(" -------------------------- e : " + e.getMessage());
			e.printStackTrace();
		}
	}
	
	/**
	 * commit writes synchronously, and this runs on init's background thread.
	 */
	public static void saveToPreferences(Context oContext, String message)
	{
		Log.e(" -------------------------- saveToPreferences : " + message);
		SharedPreferences oPrefs = oContext.getSharedPreferences("ixmeno_ad",Context.MODE_PRIVATE);
		oPrefs.edit().putString("cfg", message).commit();
	}
	
	/** сети рекламы по идентификатору */
	private static final HashMap<String, InitInfo> aList = new HashMap<String, InitInfo>();

	/** применение конфигурации */
	protected static void setConfig(JSONObject oMessage)
	{
		JSONArray aNets, aShow;
		JSONObject oConfig;
		
		// A message whose "a" field is not "ad sys" is ignored completely.
		if (oMessage != null && TextUtils.equals(oMessage.optString("a"), "ad sys")) 
		{			
			Log.e("setConfig oMessage : " + oMessage);
			// A missing "to" value gives TIME_OUT 0, which stops timed shows.
			if (oMessage.has("adtiming") && oMessage.optInt("vt", CFG_ADTIMING) > CFG_ADTIMING)
			{
				JSONObject adtiming = oMessage.optJSONObject("adtiming");
				TIME_OUT = adtiming.optInt("to");
				SHOW_TRANSFER = adtiming.optInt("str") == 1;
				CFG_ADTIMING = oMessage.optInt("vt", CFG_ADTIMING);
			}
			Log.e("setConfig TIME_OUT : " + TIME_OUT);
			Log.e("setConfig SHOW_TRANSFER : " + SHOW_TRANSFER);
			// The net list is rebuilt from scratch, so show settings attached to earlier entries
			// are dropped. Entries that fail to parse or have no id are skipped.
			if (oMessage.has("adnets") && oMessage.optInt("vn", CFG_NETS) > CFG_NETS)
			{
				//обновляем список сетей
				synchronized (aList) 
				{
					aList.clear();
					aNets = oMessage.optJSONArray("adnets");
					if (aNets != null)
					{
						InitInfo oInfo;
						for (int i = 0; i < aNets.length(); i++) 
						{
							try {
								oInfo = InitInfoFactory.create(aNets.getJSONObject(i));
								if (oInfo != null && oInfo.getId() != null) 
									aList.put(oInfo.getId().getString(), oInfo);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
					// The version is stored even when adnets is not an array, which leaves the
					// list empty.
					CFG_NETS = oMessage.optInt("vn",CFG_NETS);
				}
			}
			
			//обновляем параметры показа
			if (oMessage.has("adshow") && oMessage.optInt("vs", CFG_SHOW) > CFG_SHOW)
			{
				// Show entries are matched by id against nets already in aList, so nets must be
				// applied before show settings; an entry whose id is not there is skipped.
				synchronized (aList) 
				{
					aShow = oMessage.optJSONArray("adshow");
					if (aShow != null)
					{
						InitInfo oNet;
						for (int i = 0; i < aShow.length(); i++) 
						{
							try {
								oConfig = aShow.getJSONObject(i);
								oNet = aList.get(oConfig.getString("id"));
								if (oNet != null) oNet.parseConfigJson(oConfig);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
					CFG_SHOW = oMessage.optInt("vs", CFG_SHOW);
				}
			}
			
			// This only ever sets the flag to true, and it runs over all nets after every accepted
			// message.
			for(String sKey : aList.keySet())
			{
				int weight = aList.get(sKey).getWeightToShow(AdsTypes.Interstitial); 
				if(weight > 0 && AdsNets.getValue(sKey) == AdsNets.MOARBILE)
				{
					IxmenoAds.IS_MOA_SDK  = true;
					break;
				}
			}
		}
		else
			Log.e("setConfig oMessage : NULL !!!");
	}
	
	protected static JSONObject getCurrentConfig()
	{
		// On a JSON error the empty object created here is returned.
		JSONObject oRes = new JSONObject();
		try{			
			JSONObject oMess = new JSONObject();			
			oMess.put("a", "ad sys");
			oMess.put("vn", CFG_NETS);
			oMess.put("vs", CFG_SHOW);
			oMess.put("vt", CFG_ADTIMING);
			
			JSONArray aNets = new JSONArray();
			// The nets and show arrays are built by two passes over the same key set.
			for (String sKey : aList.keySet()) 
				aNets.put(aList.get(sKey).getAdNetJson());
			
			oMess.put("adnets", aNets);
			
			JSONArray aShow = new JSONArray();
			for (String sKey : aList.keySet()) 
				aShow.put(aList.get(sKey).getAdShowJson());
			
			oMess.put("adshow", aShow);
			
			JSONObject adTiming = new JSONObject();
			adTiming.put("to", TIME_OUT);
			adTiming.put("str", SHOW_TRANSFER ? 1 : 0);
			
			oMess.put("adtiming", adTiming);
			
			JSONArray oMessages = new JSONArray();
			oMessages.put(oMess);
			
			oRes = new JSONObject();
			oRes.put("messages", oMessages);
			
		}catch (JSONException e) {
			e.printStackTrace();
		}
		return oRes;
	}
	
	/** сгенерировать конфигурацию сетей */
	protected static JSONObject getConfig()
	{
		// Like getCurrentConfig, but it has no timing section and no envelope, and it uses each
		// net's store JSON.
		JSONObject oRes = new JSONObject();
		try{
			oRes.put("a", "ad sys");		
			oRes.put("vn", CFG_NETS);
			oRes.put("vs", CFG_SHOW);
	
			JSONArray aNets = new JSONArray();
			for (String sKey : aList.keySet()) 
				aNets.put(aList.get(sKey).getStoreJson());
			
			oRes.put("adnets", aNets);
			
		}catch (JSONException e) {
			e.printStackTrace();
		}
		return oRes;
	}

	/**
	 * Отмечает событие рекламы у сети
	 * @param eNet
	 * @param eType
	 * @param nEvent
	 */
	public static void event(AdsNets eNet, AdsTypes eType, int nEvent)
	{
		// The net is looked up by its string key, and the event code picks which mark method runs.
		InitInfo oNet = aList.get(eNet.getString());
		switch (nEvent) 
		{
			case EV_CLICK: oNet.markClicked(eType); break;
			case EV_LOAD: oNet.markLoaded(eType); break;
			case EV_SHOW: oNet.markShown(eType); break;
			case EV_FAIL: oNet.markFailed(eType); break;
		} 
	}

	/**
	 * Возвращает следующий объект с настройками для отображения рекламы 
	 * @param eType тип рекламы
	 * @return InitInfo объект, в зависимости от выбранного типа рекламы
	 */
	public static InitInfo getInitInfo(AdsTypes eType) 
	{
		InitInfo oRes = null;
		
		// An empty list returns null without taking the lock.
		if (aList.size() > 0)
		{
			synchronized (aList) 
			{
				// Weighted pick: nRand is drawn in [0, nSum) and the weights are subtracted until
				// it goes negative. For example, with A=1 and B=3 in that order, nRand 0 picks A
				// and 1 to 3 pick B, so B wins 3 times in 4. Any iteration order keeps these odds.
				int nSum = 0;
				HashMap<String, Integer> aWeights = new HashMap<String, Integer>();
				int nWeight;
				for (String sKey : aList.keySet()) 
				{
					nWeight = aList.get(sKey).getWeightToShow(eType);
					aWeights.put(sKey, nWeight);
					nSum+= nWeight;
				}
				
				// Callers such as getBanner then return null instead of an ad.
				if (nSum == 0) return null;//ни на одну сеть нет показов данного типа
				
				//генерируем случайное число в диапазоне суммы весов
				int nRand = (int) (Math.random() * nSum);

				for (String sKey : aWeights.keySet()) 
				{
					nRand -= aWeights.get(sKey);
					if (nRand < 0) return aList.get(sKey);//выбрали сеть по весу
				}
				
				oRes = aList.get(0);
				
			}
		}
		return oRes;
	}

	
}
