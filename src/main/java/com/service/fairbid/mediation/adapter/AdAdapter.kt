/*
 * Implements the mediation adapter interface by returning the ad definition supplied at
 * construction.
 */
package com.service.fairbid.mediation.adapter

import com.service.sdk.ad.adapter.IAppLovinMediationAdapter
import com.service.sdk.ad.common.AdDefinitions

class AdAdapter(
    private val definition: AdDefinitions
) : IAppLovinMediationAdapter {

    override fun getAdDefinition() = definition

}
