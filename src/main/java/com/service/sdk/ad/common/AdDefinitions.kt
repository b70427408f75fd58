package com.service.sdk.ad.common

/**
 * Ad networks known to the SDK; each adapter reports one of these through getAdDefinition().
 */
enum class AdDefinitions {
    AppLovin,
    UnityAds,
    Mintegral,
    IronSource,
    Vungle,
    Pangle,
    Chartboost,
    AdColony,
    Facebook,
    BigoAds,
    Inmobi,
}
