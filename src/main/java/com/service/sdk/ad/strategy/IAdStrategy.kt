/*
 * Chooses which adapter loads and which one shows; services pair load with show, or loadReward
 * with showReward.
 */
package com.service.sdk.ad.strategy

import com.service.sdk.ad.callbacks.load.AdLoadMediatorCallback
import com.service.sdk.ad.callbacks.show.AdShowMediatorCallback
import com.service.sdk.ad.callbacks.show.AdShowRewardedMediatorCallback

/**
 * Decides which adapter loads and which one shows.
 */
interface IAdStrategy {

    fun load(callback: AdLoadMediatorCallback?)

    fun loadReward(callback: AdLoadMediatorCallback?)

    fun show(callback: AdShowMediatorCallback?)

    fun showReward(callback: AdShowRewardedMediatorCallback?)

    /**
     * BaseAdService.setStrategy calls this right after building the strategy; QueueStrategy resets
     * its index here.
     */
    fun init()
}
