/*
 * Maps each ad network to the short code used in its JSON configuration, and maps a code back to
 * its constant, giving UNKNOWN when no code matches.
 */
package com.ixmeno.ads.common;

import android.text.TextUtils;

//список рекламных сетей
public enum AdsNets {
	ADMOB("adm"), SMAATO("sma"), MOARBILE("moa"), MOPUB("mop"), CHBOOST("chb"), UNKNOWN("");

	private String id;

	private AdsNets(String sId) {
		id = sId;
	}

	public String getString() {
		return id;
	}

	public static AdsNets getValue(String sId) {
		for (AdsNets eNet : AdsNets.values()) {
			if (TextUtils.equals(eNet.id, sId))
				return eNet;
		}
		return AdsNets.UNKNOWN;
	}
}
