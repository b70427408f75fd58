/*
 * Contract for one ad network that the strategies and the debugger panel call directly:
 * interstitial use pairs load with show, rewarded use pairs loadReward with showReward, and
 * results come back through the callbacks.
 */
package com.service.sdk.ad.adapter

import android.app.Activity
import com.service.sdk.ad.callbacks.load.AdLoadMediatorCallback
import com.service.sdk.ad.callbacks.show.AdShowMediatorCallback
import com.service.sdk.ad.callbacks.show.AdShowRewardedMediatorCallback
import com.service.sdk.ad.common.AdDefinitions

/**
 * An ad network the SDK loads and shows through directly.
 */
interface IAdAdapter {

    fun init(activity: Activity, apiKey: String, adUnitID: String)

    fun load(callback: AdLoadMediatorCallback?)

    fun loadReward(rewardedCallback: AdLoadMediatorCallback?)

    fun show(callback: AdShowMediatorCallback?)

    fun showReward(rewardedCallback: AdShowRewardedMediatorCallback?)

    fun getAdDefinition(): AdDefinitions

    /**
     * BaseAdService.requestConsent passes the stored answer together with the epoch-millisecond
     * time it was given.
     */
    fun setConsent(consent: Boolean, timeOfConsentDecision: Long)

    fun getAdLoadStatus(): Boolean
}
