package com.service.sdk.utils

import com.service.sdk.ad.adapter.IAdAdapter
import com.service.sdk.ad.callbacks.load.AdLoadMediatorCallback
import com.service.sdk.ad.common.TimeOutStatus
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Runs load timers and the load waterfall. Each adapter gets [loadTimeoutMillis] to load.
 */
class AdRequestTimeOutService(private val loadTimeoutMillis: Long = 10_000L) {

    val ioScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Suspends for the load timeout, then returns true (the time ran out).
     */
    suspend fun launchLoadTimer(): Boolean {
        delay(loadTimeoutMillis)
        return true
    }

    /**
     * Loads the non-null adapters one after another, in list order. The first one that reports
     * onLoaded within the timeout wins and its index in [adapters] is returned with NOT_TIMEOUT.
     * A failure or a timeout moves on to the next adapter. When none loaded,
     * [loadMediatorCallback] gets onLoadFailed and TIMEOUT with index -1 is returned.
     * onLoaded is never called here; the caller reports it.
     */
    suspend fun getLoadWithTimeoutAndIndex(
        adapters: List<IAdAdapter?>,
        loadMediatorCallback: AdLoadMediatorCallback?,
        isReward: Boolean = false,
    ): Pair<TimeOutStatus, Int> {
        for ((index, adapter) in adapters.withIndex()) {
            if (adapter == null) continue
            val loaded = withTimeoutOrNull(loadTimeoutMillis) { awaitLoad(adapter, isReward) }
            if (loaded == true) {
                return Pair(TimeOutStatus.NOT_TIMEOUT, index)
            }
        }
        loadMediatorCallback?.onLoadFailed("No adapter loaded within the timeout")
        return Pair(TimeOutStatus.TIMEOUT, -1)
    }

    /**
     * Starts one adapter's load and suspends until it reports loaded (true) or failed (false).
     * Only the first report resumes; later ones are dropped.
     */
    private suspend fun awaitLoad(adapter: IAdAdapter, isReward: Boolean): Boolean =
        suspendCancellableCoroutine { continuation ->
            val resumed = AtomicBoolean(false)
            val callback = object : AdLoadMediatorCallback {
                override fun onLoaded() {
                    if (resumed.compareAndSet(false, true)) continuation.resume(true)
                }

                override fun onLoadFailed(errorMessage: String?) {
                    if (resumed.compareAndSet(false, true)) continuation.resume(false)
                }
            }
            if (isReward) adapter.loadReward(callback) else adapter.load(callback)
        }
}
