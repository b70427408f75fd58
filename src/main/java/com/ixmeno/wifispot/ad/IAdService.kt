/*
 * Declares the ad lifecycle that implementers provide: init, load and show.
 */
package com.ixmeno.wifispot.ad

interface IAdService {
    fun init();

    fun load()

    fun show()
}
