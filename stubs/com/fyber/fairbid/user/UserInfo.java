// Plain stand-in for the FairBid SDK (no network): only what FairBidAdapter uses.
package com.fyber.fairbid.user;

import android.content.Context;

public final class UserInfo {

    private static volatile boolean gdprConsent = false;

    private UserInfo() {}

    /** Only keeps the value. */
    public static void setGdprConsent(boolean consent, Context context) {
        gdprConsent = consent;
    }
}
