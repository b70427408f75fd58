/*
 * Rewarded form of BaseAdService: load and show use the strategy's reward calls, so adapters run
 * loadReward and showReward, and init publishes the adapters to AdapterRewardedReceiver.
 */
package com.service.sdk.ad.service

import com.service.sdk.ad.adapter.IAdAdapter
import com.service.sdk.ad.callbacks.show.AdShowRewardedMediatorCallback
import com.service.sdk.ad.common.AdDefinitions
import com.service.sdk.debugger.model.AdapterRewardedReceiver
import java.util.HashMap

class RewardedAdService : BaseAdService() {

    override fun load(listener: IAdService.LoadAdListener) {
        // The base loadCallback forwards onLoaded and onLoadFailed to the listener unchanged.
        strategy.loadReward(loadCallback(listener))
    }

    override fun show(listener: IAdService.ShowAdListener) {
        strategy.showReward(object : AdShowRewardedMediatorCallback {
            override fun onDisplayed() = listener.onDisplayed()
            override fun onClicked() = listener.onClicked()
            override fun onClosed() = listener.onClosed()
            override fun onDisplayFailed(message: String?) = listener.onDisplayFailed(message)
            // Reward events reach ShowAdListener.onReward only through this service.
            override fun onReward() = listener.onReward()
        })
    }

    override fun registerForDebugger(adapters: HashMap<AdDefinitions, IAdAdapter>) {
        AdapterRewardedReceiver.adapters = adapters
    }
}
