/*
 * An IAdAdapter for tests that answers each load at once, or never, as loads says. Each show
 * counts itself in shown and reports displayed, and setConsent keeps the last decision in consent.
 */
package com.service.sdk

import android.app.Activity
import com.service.sdk.ad.adapter.IAdAdapter
import com.service.sdk.ad.callbacks.load.AdLoadMediatorCallback
import com.service.sdk.ad.callbacks.show.AdShowMediatorCallback
import com.service.sdk.ad.callbacks.show.AdShowRewardedMediatorCallback
import com.service.sdk.ad.common.AdDefinitions

/** A test adapter: [loads] true answers loaded, false answers failed, null never answers. */
class FakeAdapter(private val definition: AdDefinitions, private val loads: Boolean?) : IAdAdapter {
    var shown = 0
    var consent: Pair<Boolean, Long>? = null

    override fun init(activity: Activity, apiKey: String, adUnitID: String) {}
    override fun load(callback: AdLoadMediatorCallback?) {
        when (loads) {
            true -> callback?.onLoaded()
            false -> callback?.onLoadFailed("no fill")
            // No answer at all, so only a caller's timeout can end this load.
            null -> {}
        }
    }
    override fun loadReward(rewardedCallback: AdLoadMediatorCallback?) = load(rewardedCallback)
    override fun show(callback: AdShowMediatorCallback?) {
        shown++
        callback?.onDisplayed()
    }
    /**
     * Rewarded calls take the plain paths, so a rewarded show never calls onReward.
     */
    override fun showReward(rewardedCallback: AdShowRewardedMediatorCallback?) = show(rewardedCallback)
    override fun getAdDefinition() = definition
    override fun setConsent(consent: Boolean, timeOfConsentDecision: Long) {
        this.consent = Pair(consent, timeOfConsentDecision)
    }
    /**
     * Fixed by loads: a show does not clear it.
     */
    override fun getAdLoadStatus() = loads == true
}
