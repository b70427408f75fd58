/*
 * Wraps an interstitial ad service and feeds it a FairBid adapter plus eleven generic network
 * adapters. init must be called once before load or show, since both go through the lateinit
 * service field. During init the service gets queue rotation and a consent request. Callbacks log
 * their results at error level, and only onClosed does more.
 */
package com.ixmeno.wifispot.ad

import android.app.Activity
import com.service.adapter.fairbid.FairBidAdapter
import com.service.fairbid.mediation.adapter.AdAdapter
import com.service.sdk.ad.common.AdDefinitions
import com.service.sdk.ad.common.AdRotationType
import com.service.sdk.ad.common.ServiceType
import com.service.sdk.ad.service.AdServiceFactory
import com.service.sdk.ad.service.IAdService
import com.service.sdk.common.SDKLogger

class AdManager(){

    /**
     * Assigned only by createService; any use before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var _adService: IAdService

    fun init(activity: Activity){
        // Order matters: createService fills the field that the next three calls use.
        createService()
        createAdapters(activity)
        setStrategy()
        setConsent()
    }

    fun load(){
        // Results are only logged and nothing reaches the caller, so a failed load shows up only
        // as a log line.
        _adService.load(object : IAdService.LoadAdListener{
            override fun onLoaded() {
                SDKLogger.appLogger.e("Load Success")
            }

            override fun onLoadFailed(errorMessage: String?) {
                SDKLogger.appLogger.e(errorMessage.toString())
            }
        })
    }

    fun show(){
        _adService.show(object : IAdService.ShowAdListener{
            override fun onDisplayed() {
                SDKLogger.appLogger.e("Ad Displayed")
            }

            override fun onClicked() {
                SDKLogger.appLogger.e("Ad Clicked")
            }

            override fun onClosed() {
                SDKLogger.appLogger.e("Ad Closed")
                // Reloading after each close readies the next interstitial for the following show
                // call.
                this@AdManager.load()
            }

            override fun onDisplayFailed(errorMessage: String?) {
                SDKLogger.appLogger.e(errorMessage.toString())
            }

            override fun onReward() {
                SDKLogger.appLogger.e("Ad Rewarded")
            }

        })
    }

    private fun createService(){
        val factory = AdServiceFactory()
        _adService = factory.createService(ServiceType.Interstitial)
    }

    private fun createAdapters(activity: Activity){
        val fairBidAdapter = FairBidAdapter()
        // Only the FairBid adapter is initialised with the activity and its ids; the others are
        // only constructed.
        fairBidAdapter.init(activity, "YOUR_FAIRBID_APP_ID", "YOUR_FAIRBID_ID")

        val applovinAdapter = AdAdapter(AdDefinitions.AppLovin)
        val unityAdapter = AdAdapter(AdDefinitions.UnityAds)
        val mintegralAdapter = AdAdapter(AdDefinitions.Mintegral)
        val ironSourceAdapter = AdAdapter(AdDefinitions.IronSource)
        val vungleAdapter = AdAdapter(AdDefinitions.Vungle)
        val pangleAdapter = AdAdapter(AdDefinitions.Pangle)
        val chartboostAdapter = AdAdapter(AdDefinitions.Chartboost)
        val adcolonyAdapter = AdAdapter(AdDefinitions.AdColony)
        val facebookAdapter = AdAdapter(AdDefinitions.Facebook)
        val bigoAdapter = AdAdapter(AdDefinitions.BigoAds)
        val inmobiAdapter = AdAdapter(AdDefinitions.Inmobi)


        // Twelve adapters in all, FairBid first; AdColony comes before Chartboost here, unlike the
        // declaration order.
        _adService.init(activity, listOf(fairBidAdapter, applovinAdapter, unityAdapter,
            mintegralAdapter, ironSourceAdapter, vungleAdapter,
            pangleAdapter, adcolonyAdapter, chartboostAdapter, facebookAdapter, bigoAdapter, inmobiAdapter
            ))
    }

    private fun setConsent(){
        _adService.requestConsent()
    }

    private fun setStrategy(){
        _adService.setStrategy(AdRotationType.Queue)
    }
}
