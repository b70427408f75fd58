/*
 * Wraps the FairBid SDK behind the IAdAdapter interface, so the host SDK can start it, load and
 * show interstitial and rewarded ads for one ad unit, and pass on consent. init must run first: it
 * stores the activity, context and ad unit ID that every later call reads, and it starts FairBid
 * with automatic requesting turned off. Each load method installs an SDK listener that reports
 * availability to that load's callback. The show methods install wrapper callbacks, and those same
 * SDK listeners forward display, click, close and reward events through them. One _isAdLoaded flag
 * is shared by both ad kinds and gates every show.
 */
package com.service.adapter.fairbid

import android.app.Activity
import android.content.Context

import com.fyber.FairBid
import com.fyber.fairbid.ads.FairBidListener
import com.fyber.fairbid.ads.ImpressionData
import com.fyber.fairbid.ads.Interstitial
import com.fyber.fairbid.ads.Rewarded
import com.fyber.fairbid.ads.interstitial.InterstitialListener
import com.fyber.fairbid.ads.mediation.MediatedNetwork
import com.fyber.fairbid.ads.rewarded.RewardedListener
import com.fyber.fairbid.user.UserInfo
import com.service.sdk.ad.adapter.IAdAdapter
import com.service.sdk.ad.callbacks.load.AdLoadMediatorCallback
import com.service.sdk.ad.callbacks.show.AdShowMediatorCallback
import com.service.sdk.ad.callbacks.show.AdShowRewardedMediatorCallback
import com.service.sdk.ad.common.AdDefinitions
import com.service.sdk.common.SDKLogger
import com.service.sdk.utils.AdRequestTimeOutService

import kotlinx.coroutines.launch

class FairBidAdapter : IAdAdapter {

    /****************************** Constants */
    private val _tag = FairBidAdapter::class.simpleName + "Tag"

    /**
     * One instance serves both load methods, so interstitial and rewarded timers all write into
     * the same _isTimeOut.
     */
    private val _adRequestTimeOut: AdRequestTimeOutService = AdRequestTimeOutService()

    /****************************** Variables */
    private var _isAdLoaded: Boolean = false
    /**
     * Cleared at the start of every load and set by a timer coroutine when it runs out. Read by
     * the SDK's onAvailable callbacks, so a load that finishes after its timer ran out is not
     * reported as loaded. Timers are not cancelled, so an earlier load's timer still running can
     * also set it.
     */
    private var _isTimeOut: Boolean = false

    /****************************** Objects */
    private lateinit var _appActivity: Activity
    /**
     * Like the other lateinit fields, this is set only in init, so calling any method that reads
     * them first throws UninitializedPropertyAccessException.
     */
    private lateinit var _appContext: Context
    private lateinit var _adUnitID: String
    /**
     * Both stay null until the first show or showReward, and the ?. calls in the SDK listeners
     * drop any event that arrives before then.
     */
    private var _fairbidInterstitialListener: AdShowMediatorCallback? = null
    private var _fairbidRewardedListener: AdShowRewardedMediatorCallback? = null

    override fun init(activity: Activity, apiKey: String, adUnitID: String) {
        _appActivity = activity
        _appContext = activity.applicationContext
        _adUnitID = adUnitID

        // Ads are muted globally before mediation starts.
        FairBid.Settings.setMuted(true)

        FairBid.configureForAppId(apiKey).apply {
            // With auto-requesting off, FairBid fetches ads only through the Interstitial.request
            // and Rewarded.request calls in the load methods.
            disableAutoRequesting()
            // The start outcome is only logged: nothing here tells the host whether mediation
            // started, and nothing holds back a load until it has.
            withFairBidListener(object : FairBidListener {
                override fun mediationFailedToStart(errorMessage: String, errorCode: Int) {
                    SDKLogger.appLogger.e(_tag, "FairBid Init Failed with error : $errorMessage")
                }

                override fun mediationStarted() {
                    SDKLogger.appLogger.e(_tag, "FairBid Init Success")
                }

                override fun onNetworkFailedToStart(
                    network: MediatedNetwork,
                    errorMessage: String,
                ) {

                }

                override fun onNetworkStarted(network: MediatedNetwork) {

                }

            })
            start(_appContext)
        }
    }


    override fun load(callback: AdLoadMediatorCallback?) {
        // Each load starts with a fresh timeout flag; the timer runs asynchronously and sets it
        // once the timeout has passed.
        _isTimeOut = false
        // The timer runs in its own coroutine while the request below goes ahead, so _isTimeOut
        // changes only when launchLoadTimer returns.
        _adRequestTimeOut.ioScope.launch {
            _isTimeOut = _adRequestTimeOut.launchLoadTimer()
        }
        // A new listener is set on each load, and it captures this call's callback, so load
        // results go to whichever callback made the latest request.
        Interstitial.setInterstitialListener(object : InterstitialListener {
            override fun onShow(placementId: String, impressionData: ImpressionData) {
                _fairbidInterstitialListener?.onDisplayed()
            }

            override fun onClick(placementId: String) {
                _fairbidInterstitialListener?.onClicked()
            }

            override fun onHide(placementId: String) {
                _fairbidInterstitialListener?.onClosed()
            }

            override fun onShowFailure(placementId: String, impressionData: ImpressionData) {
                _fairbidInterstitialListener?.onDisplayFailed(
                    "Error displayed Ad: " + placementId + " - " + impressionData.jsonString
                )
            }

            // When the timeout flag is already set, availability is ignored: the callback gets
            // neither onLoaded nor onLoadFailed, and _isAdLoaded is left unchanged.
            override fun onAvailable(placementId: String) {
                if(!_isTimeOut) {
                    SDKLogger.appLogger.d("$_tag: ", "-> FairBidAdListener: onAdLoaded")
                    _isAdLoaded = true
                    callback?.onLoaded()
                }
            }

            // Failure is reported whatever the timeout flag says, and _isAdLoaded is not cleared
            // here.
            override fun onUnavailable(placementId: String) {
                SDKLogger.appLogger.d("$_tag: ", "-> FairBidAdListener: onAdLoadFailed")
                callback?.onLoadFailed("Load failed for $placementId")
            }

            override fun onRequestStart(placementId: String, requestId: String) {

            }
        })
        // The request is made only after the listener is set, so its availability events reach the
        // listener above.
        Interstitial.request(_adUnitID)
    }

    override fun loadReward(rewardedCallback: AdLoadMediatorCallback?) {
        _isTimeOut = false
        _adRequestTimeOut.ioScope.launch {
            _isTimeOut = _adRequestTimeOut.launchLoadTimer()
        }
        Rewarded.setRewardedListener(object : RewardedListener {
            override fun onShow(placementId: String, impressionData: ImpressionData) {
                _fairbidRewardedListener?.onDisplayed()
            }

            override fun onClick(placementId: String) {
                _fairbidRewardedListener?.onClicked()
            }

            // onReward is forwarded only for a completion that earned the reward.
            override fun onCompletion(placementId: String, userRewarded: Boolean) {
                // The reward travels to the host through the wrapper installed by showReward,
                // which logs it and forwards it on.
                if (userRewarded) _fairbidRewardedListener?.onReward()
            }

            override fun onHide(placementId: String) {
                _fairbidRewardedListener?.onClosed()
            }

            override fun onShowFailure(placementId: String, impressionData: ImpressionData) {
                _fairbidRewardedListener?.onDisplayFailed(
                    "Error displayed Ad: " + placementId + " - " + impressionData.jsonString
                )
            }

            override fun onAvailable(placementId: String) {
                if(!_isTimeOut) {
                    SDKLogger.appLogger.d("$_tag: ", "-> FairBidRewardedAdListener: onAdLoaded")
                    _isAdLoaded = true
                    rewardedCallback?.onLoaded()
                }
            }

            override fun onUnavailable(placementId: String) {
                SDKLogger.appLogger.d("$_tag: ", "-> FairBidRewardedAdListener: onAdLoadFailed")
                rewardedCallback?.onLoadFailed("Load failed for $placementId")
            }

            override fun onRequestStart(placementId: String, requestId: String) {

            }

        })
        Rewarded.request(_adUnitID)
    }

    override fun show(callback: AdShowMediatorCallback?) {
        // The wrapper must be assigned before Interstitial.show, so that the onShow, onClick and
        // onHide events from the load listener reach this call's callback.
        if (_isAdLoaded && Interstitial.isAvailable(_adUnitID)) {
            _fairbidInterstitialListener = object : AdShowMediatorCallback {
                override fun onDisplayed() {
                    SDKLogger.appLogger.d("$_tag: ", "-> FairBidAdListener: onAdDisplayed")
                    callback?.onDisplayed()
                }

                override fun onClicked() {
                    SDKLogger.appLogger.d("$_tag: ", "-> FairBidAdListener: onAdClicked")
                    callback?.onClicked()
                }

                override fun onClosed() {
                    SDKLogger.appLogger.d("$_tag: ", "-> FairBidAdListener: onAdClosed")
                    callback?.onClosed()
                }

                override fun onDisplayFailed(message: String?) {
                    SDKLogger.appLogger.d("$_tag: ", "-> FairBidAdListener: onAdDisplayedFailed")
                    callback?.onDisplayFailed("$_tag - onAdDisplayFailed : $message")
                }
            }
            Interstitial.show(_adUnitID, _appActivity)
            // The flag is cleared as soon as show is requested, so each further show needs a new
            // successful load.
            _isAdLoaded = false
        } else {
            // When no ad is ready, the host callback is not called at all; the case is only
            // logged, and the flag is reset.
            SDKLogger.appLogger.d("$_tag: ", "-> FairBidAdListener: onAdNotReady")
            _isAdLoaded = false
        }
    }

    override fun showReward(rewardedCallback: AdShowRewardedMediatorCallback?) {
        // Checks the same shared flag as show, plus FairBid's own rewarded availability for this
        // ad unit.
        if (_isAdLoaded && Rewarded.isAvailable(_adUnitID)) {
            _fairbidRewardedListener = object : AdShowRewardedMediatorCallback {
                override fun onDisplayed() {
                    SDKLogger.appLogger.d("$_tag: ", "-> FairBidRewardedAdListener: onAdDisplayed")
                    rewardedCallback?.onDisplayed()
                }

                override fun onClicked() {
                    SDKLogger.appLogger.d("$_tag: ", "-> FairBidRewardedAdListener: onAdClicked")
                    rewardedCallback?.onClicked()
                }

                override fun onClosed() {
                    SDKLogger.appLogger.d("$_tag: ", "-> FairBidRewardedAdListener: onAdClosed")
                    rewardedCallback?.onClosed()
                }

                override fun onDisplayFailed(message: String?) {
                    SDKLogger.appLogger.d(
                        "$_tag: ", "-> FairBidRewardedAdListener: onAdDisplayedFailed"
                    )
                    rewardedCallback?.onDisplayFailed("$_tag - onAdDisplayFailed : $message")
                }

                override fun onReward() {
                    SDKLogger.appLogger.d("$_tag: ", "-> FairBidRewardedAdListener: onAdReward")
                    rewardedCallback?.onReward()
                }
            }
            // Display, close and reward events for this show come back through the rewarded
            // listener set in loadReward and into the wrapper just assigned.
            Rewarded.show(_adUnitID, _appActivity)
            _isAdLoaded = false
        } else {
            SDKLogger.appLogger.d("$_tag: ", "-> FairBidRewardedAdListener: onAdNotReady")
            _isAdLoaded = false
        }
    }

    override fun getAdDefinition(): AdDefinitions {
        return AdDefinitions.AdColony
    }

    override fun setConsent(consent: Boolean, timeOfConsentDecision: Long) {
        SDKLogger.appLogger.d("$_tag: ", "Set User Consent on : $consent")
        // Consent is passed to FairBid's GDPR setting with the application context from init, so
        // this must run after init.
        UserInfo.setGdprConsent(consent, _appContext)
    }

    override fun getAdLoadStatus(): Boolean {
        // Reports the flag both ad kinds share, so a true result does not say whether the ready ad
        // is an interstitial or a rewarded one.
        return _isAdLoaded
    }

}
