// Plain stand-in (no network) for the old AdMob interstitial API of an outside SDK; it is not taken from a package registry here.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Interstitial that "loads" at once: loadAd answers onAdLoaded on the main looper, and show
 * answers onAdOpened then onAdClosed there, after which it is no longer loaded.
 */
public class InterstitialAd
{
	private final Handler oHandler = new Handler(Looper.getMainLooper());
	private String sAdUnitId;
	private AdListener oAdListener;
	private boolean bLoading = false;
	private boolean bLoaded = false;

	public InterstitialAd(Context oContext)
	{
	}

	public void setAdUnitId(String sAdUnitId)
	{
		this.sAdUnitId = sAdUnitId;
	}

	public String getAdUnitId()
	{
		return sAdUnitId;
	}

	public void setAdListener(AdListener oAdListener)
	{
		this.oAdListener = oAdListener;
	}

	public boolean isLoading()
	{
		return bLoading;
	}

	public boolean isLoaded()
	{
		return bLoaded;
	}

	public void loadAd(AdRequest oRequest)
	{
		bLoading = true;
		oHandler.post(() -> {
			bLoading = false;
			bLoaded = true;
			if(oAdListener != null)
				oAdListener.onAdLoaded();
		});
	}

	public void show()
	{
		if(!bLoaded)
			return;
		bLoaded = false;
		oHandler.post(() -> {
			if(oAdListener != null)
			{
				oAdListener.onAdOpened();
				oAdListener.onAdClosed();
			}
		});
	}
}
