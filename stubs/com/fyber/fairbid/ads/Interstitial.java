// Plain stand-in for the FairBid SDK (no network): only what FairBidAdapter uses.
package com.fyber.fairbid.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.fyber.FairBid;
import com.fyber.fairbid.ads.interstitial.InterstitialListener;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class Interstitial {

    private static final Set<String> available = ConcurrentHashMap.newKeySet();
    private static final AtomicInteger requestCount = new AtomicInteger();
    private static volatile InterstitialListener listener;

    private Interstitial() {}

    public static void setInterstitialListener(InterstitialListener interstitialListener) {
        listener = interstitialListener;
    }

    /**
     * Answered on the main looper: onRequestStart, then onAvailable once FairBid has started,
     * otherwise onUnavailable.
     */
    public static void request(String placementId) {
        final String requestId = "interstitial-" + requestCount.incrementAndGet();
        new Handler(Looper.getMainLooper()).post(() -> {
            InterstitialListener current = listener;
            if (current != null) current.onRequestStart(placementId, requestId);
            if (FairBid.hasStarted()) {
                available.add(placementId);
                if (current != null) current.onAvailable(placementId);
            } else {
                if (current != null) current.onUnavailable(placementId);
            }
        });
    }

    /** True from onAvailable until the placement is shown. */
    public static boolean isAvailable(String placementId) {
        return available.contains(placementId);
    }

    public static void show(String placementId, Activity activity) {
        final boolean wasAvailable = available.remove(placementId);
        final ImpressionData impressionData = new ImpressionData("{}");
        new Handler(Looper.getMainLooper()).post(() -> {
            InterstitialListener current = listener;
            if (current == null) return;
            if (wasAvailable) {
                current.onShow(placementId, impressionData);
                current.onHide(placementId);
            } else {
                current.onShowFailure(placementId, impressionData);
            }
        });
    }
}
