package com.service.sdk.debugger.model

import com.service.sdk.ad.adapter.IAdAdapter
import com.service.sdk.ad.common.AdDefinitions
import java.util.HashMap

/**
 * Adapters of the rewarded service, filled by its init, for the debugger screens.
 */
object AdapterRewardedReceiver {
    var adapters: HashMap<AdDefinitions, IAdAdapter> = hashMapOf()
}
