package com.service.sdk.debugger.view

import com.service.sdk.ad.common.AdDefinitions

/**
 * Wraps one ad definition as a row item in the debugger's adapter list.
 */
data class AdapterClassItem(
    val adapterName: AdDefinitions
)
