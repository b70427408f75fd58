package com.service.sdk.ad.common

/**
 * Picks the strategy: Queue tries the adapters in order, Random picks one adapter per load.
 */
enum class AdRotationType {
    Queue,
    Random,
}
