/*
 * Holds one ad network's settings and per-type counters, and converts them between three JSON
 * shapes: an exchange form keyed by id, pid, bid and iid; a stored form keyed by sid with nested
 * ban and int objects; and a show form carrying the weights wb and wi. The mark methods increment
 * a banner or interstitial counter and report an event to StatCollector. A parse call must set
 * AD_NET before any mark or JSON-generating method, because each of them dereferences it.
 */
package com.ixmeno.ads.common;

import com.ixmeno.ads.lib.utils.StatCollector;
import com.ixmeno.lib.exchange.common.Dates;

import org.json.JSONException;
import org.json.JSONObject;

//класс хранения, парсинга и генерации данных для рекламной сети
public class InitInfo {
	/**
	 * Settings and counters for one ad type, written by getStoreJson under the keys id, w, load,
	 * show, fail and click and read back under the same keys by updateBy.
	 */
	public static class AdShowInfo {
		public String id; //идентификатор рекламного блока
		int weight = 10; //вес, для рандомного выбора рекламной сети
		int nLoaded = 0;
		int nShown = 0;
		int nFailed = 0;
		int nClicked = 0;

		public AdShowInfo() {
		}

		/**
		 * Overwrites every field, so a missing key gives an empty id or a 0 count, and a stored
		 * entry without w replaces the default weight of 10 with 0.
		 */
		public void updateBy(JSONObject oJson) {
			id = oJson.optString("id");
			weight = oJson.optInt("w");
			nLoaded = oJson.optInt("load");
			nShown = oJson.optInt("show");
			nFailed = oJson.optInt("fail");
			nClicked = oJson.optInt("click");
		}

		public JSONObject getStoreJson() {
			JSONObject oRes = new JSONObject();
			try {
				oRes.put("id", id);
				oRes.put("w", weight);
				oRes.put("load", nLoaded);
				oRes.put("show", nShown);
				oRes.put("click", nClicked);
				oRes.put("fail", nFailed);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return oRes;
		}
	}

	private AdsNets AD_NET;
	public String publisherId = ""; //идентификатор издателя

	public AdShowInfo oBanData = new AdShowInfo();
	public AdShowInfo oIntData = new AdShowInfo();

	public AdsNets getId() {
		return AD_NET;
	}

	// парсинг json конфигурационного файла рекламной сети
	public InitInfo parseJson(JSONObject oJson) {
		// The id key is read first even for stored JSON, which has no id key; in that case
		// parseStoreJson then reassigns AD_NET from sid.
		AD_NET = AdsNets.getValue(oJson.optString("id"));
		if (oJson.has("sid"))
			parseStoreJson(oJson);
		else
			parseInitJson(oJson);
		return this;
	}

	//парсинг json конфигурационного файла рекламной сети
	public InitInfo parseInitJson(JSONObject oJson) {
		publisherId = oJson.optString("pid");
		oBanData.id = oJson.optString("bid");
		oIntData.id = oJson.optString("iid");
		return this;
	}

	//парсинг json конфигурационного файла рекламной сети в виде информации для вывода рекламы
	public InitInfo parseConfigJson(JSONObject json) {
		// A missing key gives weight 0, so {"wb":5} leaves the banner at weight 5 and the
		// interstitial at 0.
		oBanData.weight = json.optInt("wb", 0);
		oIntData.weight = json.optInt("wi", 0);
		return this;
	}

	//генерация json для строковой записи в регистр
	public JSONObject getStoreJson() {
		JSONObject oRes = new JSONObject();
		try {
			// Writing sid instead of id marks this as the stored shape, so parseJson sends it back
			// through parseStoreJson.
			oRes.put("sid", AD_NET.getString());
			oRes.put("pid", publisherId);
			oRes.put("ban", oBanData.getStoreJson());
			oRes.put("int", oIntData.getStoreJson());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return oRes;
	}

	//генерация json для строкового обмена
	public JSONObject getAdNetJson() {
		JSONObject oRes = new JSONObject();
		try {
			oRes.put("id", AD_NET.getString());
			oRes.put("pid", publisherId);
			oRes.put("bid", oBanData.id);
			oRes.put("iid", oIntData.id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return oRes;
	}

	//генерация json для вывода рекламы
	public JSONObject getAdShowJson() {
		JSONObject oRes = new JSONObject();
		try {
			oRes.put("id", AD_NET.getString());
			oRes.put("wb", oBanData.weight);
			oRes.put("wi", oIntData.weight);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return oRes;
	}

	//парсинг json для строкового вызова из регистра
	public InitInfo parseStoreJson(JSONObject oJson) {
		AD_NET = AdsNets.getValue(oJson.optString("sid"));
		publisherId = oJson.optString("pid");
		oBanData.updateBy(oJson.optJSONObject("ban"));
		oIntData.updateBy(oJson.optJSONObject("int"));
		return this;
	}

	//взять вес для вывода рекламы
	final public int getWeightToShow(AdsTypes eType) {
		// Any other type, such as Unknown, has weight 0.
		if (eType == AdsTypes.Banner)
			return oBanData.weight;
		else if (eType == AdsTypes.Interstitial)
			return oIntData.weight;
		return 0;
	}

	//увеличить количество загрузок
	final public void markLoaded(AdsTypes eType) {
		// With Unknown no counter changes, but the event below is still sent.
		if (eType == AdsTypes.Banner)
			oBanData.nLoaded++;
		else if (eType == AdsTypes.Interstitial)
			oIntData.nLoaded++;
		// Among the five counts after the time, the first is 0 in every mark method; loads, shows,
		// fails and clicks each put 1 in the next four slots, in that order.
		StatCollector.createEvent(AD_NET.getString(), eType.getString(), Dates.getTimeNow(), 0, 1, 0, 0, 0);
	}

	//увеличить количество показов
	final public void markShown(AdsTypes eType) {
		if (eType == AdsTypes.Banner)
			oBanData.nShown++;
		else if (eType == AdsTypes.Interstitial)
			oIntData.nShown++;
		StatCollector.createEvent(AD_NET.getString(), eType.getString(), Dates.getTimeNow(), 0, 0, 1, 0, 0);
	}

	//увеличить количество переходов
	final public void markClicked(AdsTypes eType) {
		if (eType == AdsTypes.Banner)
			oBanData.nClicked++;
		else if (eType == AdsTypes.Interstitial)
			oIntData.nClicked++;
		StatCollector.createEvent(AD_NET.getString(), eType.getString(), Dates.getTimeNow(), 0, 0, 0, 0, 1);
	}

	//увеличить количество неудачих загрузок
	final public void markFailed(AdsTypes eType) {
		if (eType == AdsTypes.Banner)
			oBanData.nFailed++;
		else if (eType == AdsTypes.Interstitial)
			oIntData.nFailed++;
		StatCollector.createEvent(AD_NET.getString(), eType.getString(), Dates.getTimeNow(), 0, 0, 0, 1, 0);
	}
}
