/*
 * Supplies the rewarded layout and service type to the shared debugger screen, so it lists
 * rewarded adapters.
 */
package com.service.sdk.debugger.view

import com.service.sdk.R
import com.service.sdk.ad.common.ServiceType

internal class RewardedDebuggerActivity : DebuggerActivity() {

    override fun setLayoutActivity() {
        layoutRes = R.layout.activity_rewarded_debugger
    }

    override fun cacheServiceType() {
        serviceType = ServiceType.Rewarded
    }

}
