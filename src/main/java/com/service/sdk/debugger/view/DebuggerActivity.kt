/*
 * Base screen of the ad debugger that lists the adapters for one service type. Subclasses supply
 * the layout resource and the service type through the two abstract hooks, and onCreate calls
 * these before anything reads those fields. The adapter map is then taken from the interstitial or
 * rewarded receiver. It is handed, with the item list derived from it, to a RecyclerView adapter,
 * and the close button finishes the activity.
 */
package com.service.sdk.debugger.view

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.service.sdk.R
import com.service.sdk.ad.adapter.IAdAdapter
import com.service.sdk.ad.common.AdDefinitions
import com.service.sdk.ad.common.ServiceType
import com.service.sdk.debugger.helper.AdapterGetterHelper
import com.service.sdk.debugger.model.AdapterRewardedReceiver
import com.service.sdk.debugger.model.AdaptersInterstitialReceiver
import java.util.HashMap
import kotlin.properties.Delegates

abstract class DebuggerActivity : AppCompatActivity() {

    private var _allAdapters: HashMap<AdDefinitions, IAdAdapter> = hashMapOf()

    protected lateinit var serviceType: ServiceType
    /**
     * Delegates.notNull makes any read of layoutRes before setLayoutActivity assigns it throw
     * IllegalStateException.
     */
    protected var layoutRes by Delegates.notNull<Int>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run before setContentView, which reads layoutRes.
        setLayoutActivity()
        setContentView(layoutRes)

        // Must precede cacheExistAdapters and setServiceTypeText, which both read the lateinit
        // serviceType.
        cacheServiceType()
        cacheExistAdapters()

        fillAdaptersView()
        setCloseButtonLogic()
        setServiceTypeText()
    }

    private fun fillAdaptersView(){
        val recyclerView = findViewById<RecyclerView>(R.id.adapters_view)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter =
            AdapterItemsHolder(
                AdapterGetterHelper.getAdapterClassesNames(_allAdapters).map { AdapterClassItem(it) },
                _allAdapters,
                serviceType,
                supportFragmentManager
            )
    }

    private fun setCloseButtonLogic(){
        val closeButton = findViewById<TextView>(R.id.close_button)
        closeButton.setOnClickListener {
            finish()
        }
    }

    private fun setServiceTypeText(){
        findViewById<TextView>(R.id.serviceTypeText).text = serviceType.name
    }

    private fun cacheExistAdapters() {
        _allAdapters = when (serviceType) {
            ServiceType.Interstitial -> AdaptersInterstitialReceiver.adapters
            ServiceType.Rewarded -> AdapterRewardedReceiver.adapters
        }
    }

    abstract fun setLayoutActivity()
    abstract fun cacheServiceType()

}
