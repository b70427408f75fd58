package com.service.sdk.ad.service

import android.app.Activity
import com.service.sdk.ad.common.AdRotationType

interface IAdService {

    /**
     * [adapters] may mix IAdAdapter and IAppLovinMediationAdapter entries; only the IAdAdapter
     * ones are used for loading and showing.
     */
    fun init(activity: Activity, adapters: List<Any>)

    fun load(listener: LoadAdListener)

    fun show(listener: ShowAdListener)

    /**
     * Must run after init, since the strategy is built from the adapters init kept.
     */
    fun setStrategy(type: AdRotationType)

    fun requestConsent()

    interface LoadAdListener {
        fun onLoaded()
        fun onLoadFailed(errorMessage: String?)
    }

    interface ShowAdListener {
        fun onDisplayed()
        fun onClicked()
        fun onClosed()
        fun onDisplayFailed(errorMessage: String?)
        fun onReward()
    }
}
