/*
 * Loads run the adapter waterfall on the timeout service's IO scope and store the winning index
 * and status, which the next show reads from another thread, hence the volatile fields. A show
 * only reaches an adapter after a load has ended with NOT_TIMEOUT. Every show resets the status to
 * UNKNOWN, so one load serves at most one show.
 */
package com.service.sdk.ad.strategy

import com.service.sdk.ad.adapter.IAdAdapter
import com.service.sdk.ad.callbacks.load.AdLoadMediatorCallback
import com.service.sdk.ad.callbacks.show.AdShowMediatorCallback
import com.service.sdk.ad.callbacks.show.AdShowRewardedMediatorCallback
import com.service.sdk.ad.common.AdDefinitions
import com.service.sdk.ad.common.TimeOutStatus
import com.service.sdk.common.SDKLogger
import com.service.sdk.utils.AdRequestTimeOutService
import java.util.HashMap
import kotlinx.coroutines.launch

/**
 * Tries the adapters in orderedAdapters order on each load; the first one that loads is the one
 * the next show uses.
 */
class QueueStrategy(
    private val allAdapters: HashMap<AdDefinitions, IAdAdapter>,
    private val orderedAdapters: List<AdDefinitions>,
    private val adRequestTimeOutService: AdRequestTimeOutService,
) : IAdStrategy {

    private val _tag = "${QueueStrategy::class.simpleName}Tag"

    @Volatile
    private var _adIndexID = 0
    @Volatile
    private var _timeoutStatus = TimeOutStatus.UNKNOWN

    override fun load(callback: AdLoadMediatorCallback?) = loadInQueue(callback, isReward = false)

    override fun loadReward(callback: AdLoadMediatorCallback?) =
        loadInQueue(callback, isReward = true)

    override fun show(callback: AdShowMediatorCallback?) =
        showLoaded(isReward = false) { it.show(callback) }

    override fun showReward(callback: AdShowRewardedMediatorCallback?) =
        showLoaded(isReward = true) { it.showReward(callback) }

    override fun init() {
        _adIndexID = 0
    }

    private fun loadInQueue(callback: AdLoadMediatorCallback?, isReward: Boolean) {
        try {
            adRequestTimeOutService.ioScope.launch {
                // The mapped list keeps nulls in place, so the index matches orderedAdapters; with
                // [UnityAds, Vungle], if UnityAds fails and Vungle loads, index is 1. When nothing
                // loads, the index is -1 and the status is TIMEOUT.
                val (status, index) = adRequestTimeOutService.getLoadWithTimeoutAndIndex(
                    adapters = orderedAdapters.map { allAdapters[it] },
                    loadMediatorCallback = callback,
                    isReward = isReward
                )
                // Index first, so a show that sees NOT_TIMEOUT also sees the winning index.
                _adIndexID = index
                _timeoutStatus = status
                SDKLogger.appLogger.d("$_tag: ", "adIndex in Load = $index, reward = $isReward")

                // The timeout service never reports onLoaded itself, so this is the only place the
                // caller hears of success.
                if (_timeoutStatus.isNotTimeOut()) {
                    callback?.onLoaded()
                }
            }
        } catch (e: Exception) {
            SDKLogger.appLogger.d("$_tag: ", "Load error (reward = $isReward) - $e")
        }
    }

    private fun showLoaded(isReward: Boolean, show: (IAdAdapter) -> Unit) {
        try {
            SDKLogger.appLogger.d("$_tag: ", "adIndex in Show = $_adIndexID, reward = $isReward")
            SDKLogger.appLogger.d("$_tag: ", "Request Timeout = $_timeoutStatus")

            // The status check also keeps the -1 index of a failed load from being used in the
            // lookup below.
            if (_timeoutStatus.isNotTimeOut()) {
                allAdapters[orderedAdapters[_adIndexID]]?.let(show)
            }

            // The reset happens even when nothing was shown, so a second show without a new load
            // does nothing.
            _timeoutStatus = TimeOutStatus.UNKNOWN
        } catch (e: Exception) {
            SDKLogger.appLogger.d("$_tag: ", "Show error (reward = $isReward) - $e")
        }
    }
}
