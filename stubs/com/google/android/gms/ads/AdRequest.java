// Plain stand-in (no network) for the old AdMob interstitial API of an outside SDK; it is not taken from a package registry here.
package com.google.android.gms.ads;

/**
 * Ad request, built with AdRequest.Builder.
 */
public class AdRequest
{
	private AdRequest()
	{
	}

	public static class Builder
	{
		public AdRequest build()
		{
			return new AdRequest();
		}
	}
}
