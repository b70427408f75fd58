package com.service.sdk.debugger.helper

import com.service.sdk.ad.adapter.IAdAdapter
import com.service.sdk.ad.common.AdDefinitions
import java.util.HashMap

object AdapterGetterHelper {

    /**
     * The adapters' definitions, sorted by enum order so the list is stable.
     */
    fun getAdapterClassesNames(
        adapters: HashMap<AdDefinitions, IAdAdapter>,
    ): List<AdDefinitions> = adapters.keys.sorted()
}
