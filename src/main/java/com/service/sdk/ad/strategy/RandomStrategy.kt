/*
 * Loads and shows ads through one adapter picked at random for each load. load and loadReward
 * store a random index into orderedAdapters. They then run a timed load of just that adapter on
 * the timeout service's IO scope and record the resulting timeout status, calling onLoaded only
 * when that status is not a timeout. show and showReward reuse the stored index and status, so
 * they rely on an earlier load, and reset the status afterwards. Exceptions thrown while starting
 * a load or while showing are logged, not rethrown.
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
import com.service.sdk.utils.RandomValueGetter
import java.util.HashMap
import kotlinx.coroutines.launch

class RandomStrategy(
    private val allAdapters: HashMap<AdDefinitions, IAdAdapter>,
    private val orderedAdapters: List<AdDefinitions>,
    private val adRequestTimeOutService: AdRequestTimeOutService,
) : IAdStrategy {

    private val _tag = "${RandomStrategy::class.simpleName}Tag"

    private val _randomValueGetter = RandomValueGetter()
    /**
     * Shared between the load that picks an adapter and the later show that must use the same one.
     */
    private var _adIndexID = 0
    /**
     * Written by the load coroutine and read by show; reset after every show attempt.
     */
    private var _timeoutStatus = TimeOutStatus.UNKNOWN

    override fun load(callback: AdLoadMediatorCallback?) {
        try {
            // The bound is orderedAdapters.size, so the stored index addresses orderedAdapters,
            // whose entries key into allAdapters.
            this._adIndexID = _randomValueGetter.getInt(until = orderedAdapters.size)
            SDKLogger.appLogger.d("$_tag: ", "adIndex in Load = $_adIndexID")

            adRequestTimeOutService.ioScope.launch {
                // Only the first element of the returned pair, the timeout status, is kept; the
                // adapter list holds a single entry, which is null if allAdapters lacks that
                // definition.
                _timeoutStatus =
                    adRequestTimeOutService.getLoadWithTimeoutAndIndex(
                        adapters = listOf(allAdapters[orderedAdapters[_adIndexID]]),
                        loadMediatorCallback = callback
                    ).first

                // A timed-out load ends here without notifying the callback.
                if (_timeoutStatus.isNotTimeOut()) {
                    callback?.onLoaded()
                }
            }
        } catch (e: Exception) {
            SDKLogger.appLogger.d("$_tag: ", "Load error - $e")
        }
    }

    override fun loadReward(callback: AdLoadMediatorCallback?) {
        try {
            this._adIndexID = _randomValueGetter.getInt(until = orderedAdapters.size)

            SDKLogger.appLogger.d("$_tag: ", "adIndex in Load = $_adIndexID")

            adRequestTimeOutService.ioScope.launch {
                _timeoutStatus =
                    adRequestTimeOutService.getLoadWithTimeoutAndIndex(
                        adapters = listOf(allAdapters[orderedAdapters[_adIndexID]]),
                        loadMediatorCallback = callback,
                        isReward = true
                    ).first

                if (_timeoutStatus.isNotTimeOut()) {
                    callback?.onLoaded()
                }
            }
        } catch (e: Exception) {
            SDKLogger.appLogger.d("$_tag: ", "LoadReward error - $e")
        }
    }

    override fun show(callback: AdShowMediatorCallback?) {
        try {
            SDKLogger.appLogger.d("$_tag: ", "adIndex in Show = $_adIndexID")
            SDKLogger.appLogger.d("$_tag: ", "Request Timeout = $_timeoutStatus")

            // Nothing is shown when the last load timed out; a definition absent from allAdapters
            // yields null, so the show call is skipped.
            if (_timeoutStatus.isNotTimeOut()) {
                allAdapters[orderedAdapters[_adIndexID]]?.show(callback)
            }

            // Resetting here makes each show depend on the status of a load that ran after the
            // previous show.
            _timeoutStatus = TimeOutStatus.UNKNOWN
        } catch (e: Exception) {
            SDKLogger.appLogger.d("$_tag: ", "Show error - $e")
        }
    }

    override fun showReward(callback: AdShowRewardedMediatorCallback?) {
        try {
            SDKLogger.appLogger.d("$_tag: ", "adIndex in Show = $_adIndexID")
            SDKLogger.appLogger.d("$_tag: ", "Request Timeout = $_timeoutStatus")

            if (_timeoutStatus.isNotTimeOut()) {
                allAdapters[orderedAdapters[_adIndexID]]?.showReward(callback)
            }

            _timeoutStatus = TimeOutStatus.UNKNOWN
        } catch (e: Exception) {
            SDKLogger.appLogger.d("$_tag: ", "ShowReward error - $e")
        }
    }

    override fun init() {
        // Resets only the index; the timeout status keeps its current value.
        _adIndexID = 0
    }

}
