package com.service.sdk.ad.service

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import com.service.sdk.R
import com.service.sdk.ad.adapter.IAdAdapter
import com.service.sdk.ad.callbacks.load.AdLoadMediatorCallback
import com.service.sdk.ad.common.AdDefinitions
import com.service.sdk.ad.common.AdRotationType
import com.service.sdk.ad.strategy.IAdStrategy
import com.service.sdk.ad.strategy.QueueStrategy
import com.service.sdk.ad.strategy.RandomStrategy
import com.service.sdk.common.SDKLogger
import com.service.sdk.utils.AdRequestTimeOutService
import java.util.HashMap

/**
 * Shared part of the interstitial and rewarded services: keeps the adapters, builds the strategy
 * and handles consent. Subclasses only pick the load/show calls and the debugger registry.
 */
abstract class BaseAdService : IAdService {

    private val _tag = "${this::class.simpleName}Tag"

    private lateinit var _activity: Activity
    protected val adapters: HashMap<AdDefinitions, IAdAdapter> = hashMapOf()
    protected val orderedAdapters: MutableList<AdDefinitions> = mutableListOf()
    protected lateinit var strategy: IAdStrategy

    override fun init(activity: Activity, adapters: List<Any>) {
        _activity = activity
        // AppLovin-mediated entries make no calls of their own, so only IAdAdapters are kept.
        adapters.filterIsInstance<IAdAdapter>().forEach {
            // A repeated definition replaces the earlier adapter but keeps its place in the order.
            if (this.adapters.put(it.getAdDefinition(), it) == null) {
                orderedAdapters.add(it.getAdDefinition())
            }
        }
        SDKLogger.appLogger.d("$_tag: ", "Adapters in order = $orderedAdapters")
        registerForDebugger(this.adapters)
    }

    override fun setStrategy(type: AdRotationType) {
        strategy = when (type) {
            AdRotationType.Queue ->
                QueueStrategy(adapters, orderedAdapters, AdRequestTimeOutService())
            AdRotationType.Random ->
                RandomStrategy(adapters, orderedAdapters, AdRequestTimeOutService())
        }
        strategy.init()
    }

    /**
     * Asks once; the answer and its time are kept in the "ad_consent" preferences and handed to
     * every adapter, now and on later calls.
     */
    override fun requestConsent() {
        val prefs = _activity.getSharedPreferences(CONSENT_PREFS, Context.MODE_PRIVATE)
        if (prefs.contains(CONSENT_KEY)) {
            passConsent(prefs.getBoolean(CONSENT_KEY, false), prefs.getLong(CONSENT_TIME_KEY, 0L))
            return
        }
        val onAnswer = { consent: Boolean ->
            val time = System.currentTimeMillis()
            prefs.edit().putBoolean(CONSENT_KEY, consent).putLong(CONSENT_TIME_KEY, time).apply()
            passConsent(consent, time)
        }
        AlertDialog.Builder(_activity)
            .setMessage(R.string.consent_message)
            .setCancelable(false)
            .setPositiveButton(R.string.consent_yes) { _, _ -> onAnswer(true) }
            .setNegativeButton(R.string.consent_no) { _, _ -> onAnswer(false) }
            .show()
    }

    protected fun loadCallback(listener: IAdService.LoadAdListener) =
        object : AdLoadMediatorCallback {
            override fun onLoaded() = listener.onLoaded()
            override fun onLoadFailed(errorMessage: String?) = listener.onLoadFailed(errorMessage)
        }

    /**
     * Stores the kept adapters in the debugger registry of this service type.
     */
    protected abstract fun registerForDebugger(adapters: HashMap<AdDefinitions, IAdAdapter>)

    private fun passConsent(consent: Boolean, time: Long) {
        SDKLogger.appLogger.d("$_tag: ", "Consent = $consent at $time")
        orderedAdapters.forEach { adapters[it]?.setConsent(consent, time) }
    }

    private companion object {
        const val CONSENT_PREFS = "ad_consent"
        const val CONSENT_KEY = "consent"
        const val CONSENT_TIME_KEY = "consent_time"
    }
}
