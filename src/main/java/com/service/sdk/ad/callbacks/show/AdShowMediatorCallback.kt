/*
 * Reports what happens to one shown ad: displayed, clicked, closed, or display failed.
 */
package com.service.sdk.ad.callbacks.show

interface AdShowMediatorCallback {

    fun onDisplayed()

    fun onClicked()

    fun onClosed()

    fun onDisplayFailed(message: String?)
}
