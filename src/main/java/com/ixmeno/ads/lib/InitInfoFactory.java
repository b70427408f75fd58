/*
 * Builds the network-specific InitInfo subclass for a JSON object, chosen by its id code. It
 * returns null for MOPUB, CHBOOST, UNKNOWN or any unmatched code, so callers must check the
 * result.
 */
package com.ixmeno.ads.lib;

import android.util.Log;

import com.ixmeno.ads.common.AdsNets;
import com.ixmeno.ads.common.InitInfo;
import com.ixmeno.ads.lib.admob.InitInfoAdmob;
import com.ixmeno.ads.lib.moa.InitInfoMoa;
import com.ixmeno.ads.lib.smaato.InitInfoSmaato;

import org.json.JSONObject;

public class InitInfoFactory {
	public static InitInfo create(JSONObject oJson) {
		InitInfo oInit = null;
		AdsNets eNet = AdsNets.getValue(oJson.optString("id"));
		Log.e("DEBUG", "eNet: "+eNet+" " + oJson.optString("id"));
		switch (eNet) {
		case SMAATO:
			oInit = new InitInfoSmaato().parseJson(oJson);
			break;
		case MOARBILE:
			oInit = new InitInfoMoa().parseJson(oJson);
			break;
		case ADMOB:
			oInit = new InitInfoAdmob().parseJson(oJson);
			break;
		default:
			break;
		}

		return oInit;
	}
}
