/*
 * Wraps the ironSource LevelPlay SDK as an IAdAdapter for interstitial ads, working through the
 * static IronSource entry point rather than an ad object. init forwards the GDPR consent result
 * and initializes the SDK with the activity. load requests an interstitial and registers a
 * listener whose onAdReady sets _isAdLoaded. show displays the interstitial only when that flag is
 * set and clears it either way, so a show needs a fresh ready callback before it does anything
 * again.
 */
package com.ixmeno.wifispot.ad.adapters

import android.app.Activity
import android.util.Log

import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener
import com.utils.internal.GDPR
import com.utils.internal.GDPRConsentState

class IronSourceAdapter(private val mainActivity: Activity) : IAdAdapter {
    /**
     * Set only by onAdReady and cleared by every show call, whatever the outcome.
     */
    private var _isAdLoaded = false

    public override fun init() {
        val consentState: GDPRConsentState = GDPR.getInstance().consentState
        // Consent is true if either the automatic or the personal flag is set.
        IronSource.setConsent(
            consentState.consent.isAutomaticConsent || consentState.consent.isPersonalConsent
        )
        IronSource.init(mainActivity, "YOUR_IRONSOURCE_APP_KEY")
    }

    public override fun load() {
        IronSource.loadInterstitial()
        // Each load call registers a new listener; its callbacks only log, except onAdReady.
        IronSource.setLevelPlayInterstitialListener(object : LevelPlayInterstitialListener {
            /**
             * Invoked when the interstitial ad was loaded successfully.
             */
            override fun onAdReady(adInfo: AdInfo) {
                Log.d(LOG_TAG, "-> IronSourceListener: onAdReady")
                _isAdLoaded = true
            }

            override fun onAdLoadFailed(error: IronSourceError) {
                Log.d(LOG_TAG, "-> IronSourceListener: onAdLoadFailed")
            }

            override fun onAdOpened(adInfo: AdInfo) {
                Log.d(LOG_TAG, "-> IronSourceListener: onAdOpened")
            }

            override fun onAdClosed(adInfo: AdInfo) {
                Log.d(LOG_TAG, "-> IronSourceListener: onAdClosed")
            }

            override fun onAdShowFailed(error: IronSourceError, adInfo: AdInfo) {
                Log.d(LOG_TAG, "-> IronSourceListener: onAdShownFailed")
            }

            override fun onAdClicked(adInfo: AdInfo) {
                Log.d(LOG_TAG, "-> IronSourceListener: onAdClicked")
            }

            override fun onAdShowSucceeded(adInfo: AdInfo) {
                Log.d(LOG_TAG, "-> IronSourceListener: onAdShowSucceeded")
            }
        })
    }

    public override fun show() {
        // When false, nothing is shown and the flag stays false.
        if (_isAdLoaded) {
            Log.d("ApplovinBanner", "-> MaxAdListener: onAdLoaded")
            IronSource.showInterstitial()
            _isAdLoaded = false
        } else {
            Log.d("ApplovinBanner", "-> MaxAdListener: onAdNotReady")
            _isAdLoaded = false
        }
    }

    companion object {
        private const val LOG_TAG = "IronSourceBanner"
    }
}
