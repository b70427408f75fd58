/*
 * Ad format of a service; selects the service class and the debugger registry.
 */
package com.service.sdk.ad.common

enum class ServiceType {
    Interstitial,
    Rewarded,
}
