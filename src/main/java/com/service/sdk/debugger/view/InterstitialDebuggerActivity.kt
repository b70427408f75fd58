/*
 * Supplies the interstitial layout and service type to the shared debugger screen, so it lists
 * interstitial adapters.
 */
package com.service.sdk.debugger.view

import com.service.sdk.R
import com.service.sdk.ad.common.ServiceType

internal class InterstitialDebuggerActivity : DebuggerActivity() {

    override fun setLayoutActivity() {
        layoutRes = R.layout.activity_interstitial_debugger
    }

    override fun cacheServiceType() {
        serviceType = ServiceType.Interstitial
    }

}
