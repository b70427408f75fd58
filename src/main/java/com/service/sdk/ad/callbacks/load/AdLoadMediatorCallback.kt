/*
 * Reports how one load ended: loaded, or failed with an optional message.
 */
package com.service.sdk.ad.callbacks.load

interface AdLoadMediatorCallback {

    fun onLoaded()

    fun onLoadFailed(errorMessage: String?)
}
