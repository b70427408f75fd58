/*
 * Runs a consent check on the main activity and starts the ad service once a consent state is
 * reported; initialize must run first.
 */
package com.ixmeno.wifispot.gdpr

import android.util.Log
import com.ixmeno.wifispot.MainActivity
import com.ixmeno.wifispot.ad.IAdService
import com.utils.internal.GDPR
import com.utils.internal.GDPRConsentState
import com.utils.internal.GDPRDefinitions
import com.utils.internal.GDPRLocationCheck
import com.utils.internal.GDPRSetup
import com.utils.internal.helper.GDPRPreperationData

class GDPRIniter(private val activity: MainActivity, private val adService: IAdService?) : IGDPR {
    /**
     * Only initialize sets this; checkAndShowGDPR throws IllegalStateException while it is false.
     */
    private var _hasInitialized = false

    override fun initialize() {
        GDPR.getInstance().init(activity)
        _hasInitialized = true
    }

    override fun checkAndShowGDPR() {
        if (!_hasInitialized) throw IllegalStateException("Initialize me before using.")

        // One setup object serves both the need check and the dialog, so both use these three
        // networks, no-consent disallowed with forced selection, and the three location checks.
        val setup = GDPRSetup(GDPRDefinitions.IRONSOURCE, GDPRDefinitions.UNITY_ADS, GDPRDefinitions.APPLOVIN)
            .withAllowNoConsent(false)
            .withForceSelection(true)
            .withCheckRequestLocation(
                GDPRLocationCheck.INTERNET,
                GDPRLocationCheck.LOCALE,
                GDPRLocationCheck.TIMEZONE
            )

        GDPR.getInstance()
            .checkIfNeedsToBeShown(activity, object: GDPR.IGDPRCallback {
                override fun onConsentNeedsToBeRequested(data: GDPRPreperationData) {
                    // Passes on the location found during the check.
                    GDPR.getInstance().showDialog(activity, setup, data.location)
                }

                // Ads are initialized once the consent state is known
                override fun onConsentInfoUpdate(consentState: GDPRConsentState, isNewState: Boolean) {
                    Log.d("AdService", "GDPR init AdService")
                    // Runs whatever the consent state or isNewState, and is skipped when no ad
                    // service was given.
                    adService?.init()
                }

            }, setup)
    }
}
