/*
 * Maps the banner and interstitial ad types to one-letter codes, which InitInfo passes as the type
 * of each statistics event; an unmatched code gives Unknown.
 */
package com.ixmeno.ads.common;

import android.text.TextUtils;

//типа рекламы
public enum AdsTypes {
	Banner("b"), Interstitial("i"), Unknown("");

	private String id;

	private AdsTypes(String sId) {
		id = sId;
	}

	public String getString() {
		return id;
	}

	public static AdsTypes getValue(String sId) {
		for (AdsTypes eNet : AdsTypes.values()) {
			if (TextUtils.equals(eNet.id, sId))
				return eNet;
		}
		return AdsTypes.Unknown;
	}
}
