// Plain stand-in (no network) for the old AdMob interstitial API of an outside SDK; it is not taken from a package registry here.
package com.google.android.gms.ads;

/**
 * Ad callbacks; override the ones needed.
 */
public class AdListener
{
	public void onAdClosed()
	{
	}

	public void onAdFailedToLoad(int nErrorCode)
	{
	}

	public void onAdLeftApplication()
	{
	}

	public void onAdOpened()
	{
	}

	public void onAdLoaded()
	{
	}
}
