package com.service.sdk.ad.adapter

import com.service.sdk.ad.common.AdDefinitions

/**
 * A network mediated through AppLovin. It only names its network and makes no SDK calls of its
 * own, so it is not an IAdAdapter.
 */
interface IAppLovinMediationAdapter {

    fun getAdDefinition(): AdDefinitions
}
