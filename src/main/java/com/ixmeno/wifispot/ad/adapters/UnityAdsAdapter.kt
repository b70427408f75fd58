/*
 * Wraps the Unity Ads SDK as an IAdAdapter for interstitials on the fixed placement in _adUnitID.
 * init starts the SDK with the application context, test mode off and no initialization listener.
 * load requests that placement, and its callback sets _isAdLoaded. show calls UnityAds.show on
 * mainActivity only when the flag is set, then clears it whether or not the show succeeds, so the
 * next show needs another successful load.
 */
package com.ixmeno.wifispot.ad.adapters

import android.app.Activity
import android.content.Context
import android.util.Log

import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.ads.IUnityAdsShowListener
import com.unity3d.ads.UnityAds

class UnityAdsAdapter(private val mainActivity: Activity) : IAdAdapter {

    private val _appContext: Context = mainActivity.applicationContext
    /**
     * True between a successful load callback and the next show call; a failed load leaves it
     * unchanged.
     */
    private var _isAdLoaded = false

    /**
     * Placement id shared by load and show, so the ad that loaded is the one shown.
     */
    private val _adUnitID: String = "Android_Interstitial"

    public override fun init() {
        UnityAds.initialize(_appContext, "YOUR_UNITY_GAME_ID", false, null)
    }

    public override fun load() {
        UnityAds.load(_adUnitID, object : IUnityAdsLoadListener {
            override fun onUnityAdsAdLoaded(placementId: String?) {
                Log.d(LOG_TAG, "-> UnityAdsListener: onAdLoaded")
                _isAdLoaded = true
            }

            override fun onUnityAdsFailedToLoad(
                placementId: String?,
                error: UnityAds.UnityAdsLoadError?,
                message: String?
            ) {
                Log.d(LOG_TAG, "-> UnityAdsListener: onAdFailedToLoad")
            }
        })
    }

    public override fun show() {
        if (_isAdLoaded) {
            // The show callbacks only log, and the completion state is not read.
            UnityAds.show(mainActivity, _adUnitID, object : IUnityAdsShowListener {
                override fun onUnityAdsShowFailure(
                    placementId: String?,
                    error: UnityAds.UnityAdsShowError?,
                    message: String?
                ) {
                    Log.d(LOG_TAG, "-> UnityAdsListener: onAdShowFailure")
                }

                override fun onUnityAdsShowStart(placementId: String?) {
                    Log.d(LOG_TAG, "-> UnityAdsListener: onAdShowStart")
                }

                override fun onUnityAdsShowClick(placementId: String?) {
                    Log.d(LOG_TAG, "-> UnityAdsListener: onAdShowClick")
                }

                override fun onUnityAdsShowComplete(
                    placementId: String?,
                    state: UnityAds.UnityAdsShowCompletionState?
                ) {
                    Log.d(LOG_TAG, "-> UnityAdsListener: onAdShowComplete")
                }
            })
            // Cleared right after the show is requested rather than in a callback, so it is
            // already false while the ad is still on screen.
            _isAdLoaded = false
        } else {
            Log.d(LOG_TAG, "-> UnityAdsListener: onAdNotReady")
            _isAdLoaded = false
        }
    }

    companion object {
        private const val LOG_TAG = "UnityAdsBanner"
    }
}
