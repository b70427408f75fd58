/*
 * Interstitial form of BaseAdService: load and show go to the strategy's non-reward calls, and the
 * adapters kept by init are published to AdaptersInterstitialReceiver for the debugger.
 */
package com.service.sdk.ad.service

import com.service.sdk.ad.adapter.IAdAdapter
import com.service.sdk.ad.callbacks.show.AdShowMediatorCallback
import com.service.sdk.ad.common.AdDefinitions
import com.service.sdk.debugger.model.AdaptersInterstitialReceiver
import java.util.HashMap

class InterstitialAdService : BaseAdService() {

    override fun load(listener: IAdService.LoadAdListener) {
        strategy.load(loadCallback(listener))
    }

    override fun show(listener: IAdService.ShowAdListener) {
        // The wrapper forwards the four show events to the caller's listener one to one, so
        // ShowAdListener.onReward is never called for interstitials.
        strategy.show(object : AdShowMediatorCallback {
            override fun onDisplayed() = listener.onDisplayed()
            override fun onClicked() = listener.onClicked()
            override fun onClosed() = listener.onClosed()
            override fun onDisplayFailed(message: String?) = listener.onDisplayFailed(message)
        })
    }

    override fun registerForDebugger(adapters: HashMap<AdDefinitions, IAdAdapter>) {
        AdaptersInterstitialReceiver.adapters = adapters
    }
}
