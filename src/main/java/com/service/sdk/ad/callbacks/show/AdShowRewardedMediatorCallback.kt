/*
 * Show callback for rewarded ads, adding onReward for the granted reward.
 */
package com.service.sdk.ad.callbacks.show

interface AdShowRewardedMediatorCallback : AdShowMediatorCallback {

    fun onReward()
}
