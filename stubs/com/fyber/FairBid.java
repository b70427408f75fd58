// Plain stand-in for the FairBid SDK (no network): only what FairBidAdapter uses.
package com.fyber;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fyber.fairbid.ads.FairBidListener;

public final class FairBid {

    private static volatile boolean started = false;

    private FairBidListener listener;

    private FairBid() {}

    public static final class Settings {
        private static volatile boolean muted = false;

        private Settings() {}

        public static void setMuted(boolean isMuted) {
            muted = isMuted;
        }
    }

    public static FairBid configureForAppId(String appId) {
        return new FairBid();
    }

    /** True once start() has been called; requests are answered with onUnavailable before that. */
    public static boolean hasStarted() {
        return started;
    }

    public FairBid disableAutoRequesting() {
        return this;
    }

    public FairBid withFairBidListener(FairBidListener listener) {
        this.listener = listener;
        return this;
    }

    /** Marks FairBid as started and posts mediationStarted() to the listener on the main looper. */
    public void start(Context context) {
        started = true;
        final FairBidListener startListener = listener;
        if (startListener != null) {
            new Handler(Looper.getMainLooper()).post(startListener::mediationStarted);
        }
    }
}
