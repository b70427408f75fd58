package com.ixmeno.wifispot.ad.adapters

/**
 * Implements this interface for every other ad provider
 */

interface IAdAdapter {
    /**
     * AdService calls this once, then load before each show.
     */
    fun init()

    fun load()

    fun show()
}
