/*
 * Creates a fresh service per ServiceType; the exhaustive when forces handling any new type.
 */
package com.service.sdk.ad.service

import com.service.sdk.ad.common.ServiceType

class AdServiceFactory {

    fun createService(type: ServiceType): IAdService = when (type) {
        ServiceType.Interstitial -> InterstitialAdService()
        ServiceType.Rewarded -> RewardedAdService()
    }
}
