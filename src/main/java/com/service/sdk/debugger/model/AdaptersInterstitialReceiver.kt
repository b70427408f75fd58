package com.service.sdk.debugger.model

import com.service.sdk.ad.adapter.IAdAdapter
import com.service.sdk.ad.common.AdDefinitions
import java.util.HashMap

/**
 * Adapters of the interstitial service, filled by its init, for the debugger screens.
 */
object AdaptersInterstitialReceiver {
    var adapters: HashMap<AdDefinitions, IAdAdapter> = hashMapOf()
}
