/*
 * Wraps the AppLovin MAX SDK as an IAdAdapter that loads and shows interstitial ads. init passes
 * the user's GDPR consent to AppLovin's privacy settings before initializing the SDK with the
 * "max" mediation provider. load builds a fresh MaxInterstitialAd and stores it in _interstitialAd
 * only once its listener reports a successful load. show then displays that stored ad on
 * mainActivity if the SDK reports it ready.
 */
package com.ixmeno.wifispot.ad.adapters

import android.app.Activity
import android.content.Context
import android.util.Log

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.sdk.AppLovinPrivacySettings
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkInitializationConfiguration
import com.utils.internal.GDPR
import com.utils.internal.GDPRConsentState

class AppLovinAdapter(private val mainActivity: Activity) : IAdAdapter {

    /**
     * Application context handed to the privacy settings, the SDK and each interstitial; only show
     * uses mainActivity directly.
     */
    private val _appContext: Context = mainActivity.applicationContext
    /**
     * Null until the first successful load; after that it keeps the last loaded interstitial, even
     * once shown, until a later successful load replaces it.
     */
    private var _interstitialAd: MaxInterstitialAd? = null
    private var _isAdLoaded = false

    public override fun init() {
        // Consent counts as given if either flag is set, e.g. automatic false and personal true
        // gives true.
        val consentState: GDPRConsentState = GDPR.getInstance().consentState
        AppLovinPrivacySettings.setHasUserConsent(
            consentState.consent.isAutomaticConsent || consentState.consent.isPersonalConsent,
            _appContext
        )
        val initConfig =
            AppLovinSdkInitializationConfiguration
                .builder(
                    "YOUR_APPLOVIN_SDK_KEY",
                    _appContext
                )
                .setMediationProvider("max")
                .build()

        AppLovinSdk.getInstance(_appContext)
            .initialize(initConfig, null)
    }

    public override fun load() {
        // A new interstitial is built on every call, while the previous one stays in
        // _interstitialAd until this one reports loaded.
        val interstitialAd = MaxInterstitialAd("YOUR_APPLOVIN_AD_UNIT_ID", _appContext)

        interstitialAd.setListener(object : MaxAdListener {
            override fun onAdLoaded(maxAd: MaxAd) {
                Log.d(LOG_TAG, "-> MaxAdListener: onAdLoaded")
                _interstitialAd = interstitialAd
                _isAdLoaded = true
            }

            override fun onAdDisplayed(maxAd: MaxAd) {
                Log.d(LOG_TAG, "-> MaxAdListener: onAdDisplayed")
            }

            override fun onAdHidden(maxAd: MaxAd) {
                Log.d(LOG_TAG, "-> MaxAdListener: onAdHidden")
            }

            override fun onAdClicked(maxAd: MaxAd) {
                Log.d(LOG_TAG, "-> MaxAdListener: onAdClicked")
            }

            override fun onAdLoadFailed(s: String, maxError: MaxError) {
                Log.d(LOG_TAG, "-> MaxAdListener: onAdLoadFailed")
            }

            override fun onAdDisplayFailed(maxAd: MaxAd, maxError: MaxError) {
                Log.d(LOG_TAG, "-> MaxAdListener: onAdDisplayFailed")
            }
        })

        interstitialAd.loadAd()
    }

    public override fun show() {
        // Shows only when an ad has loaded and the SDK says it is ready; otherwise this call only
        // logs.
        if (_interstitialAd != null && _interstitialAd!!.isReady) {
            Log.d(LOG_TAG, "-> MaxAdListener: onAdReady")
            _interstitialAd?.showAd(mainActivity)
            _isAdLoaded = false
        } else {
            Log.d(LOG_TAG, "-> MaxAdListener: onAdNotReady")
            _isAdLoaded = false
        }
    }

    companion object {
        private const val LOG_TAG = "ApplovinBanner"
    }
}
