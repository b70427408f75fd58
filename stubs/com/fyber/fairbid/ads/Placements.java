// Plain stand-in for the FairBid SDK (no network): the shared part of Interstitial and Rewarded.
package com.fyber.fairbid.ads;

import android.os.Handler;
import android.os.Looper;

import com.fyber.FairBid;
import com.fyber.fairbid.ads.interstitial.InterstitialListener;
import com.fyber.fairbid.ads.rewarded.RewardedListener;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/** The placements of one ad format; every answer comes on the main looper. */
final class Placements {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Set<String> available = ConcurrentHashMap.newKeySet();
    private final AtomicInteger requestCount = new AtomicInteger();
    volatile InterstitialListener listener;

    /** onRequestStart, then onAvailable once FairBid has started, otherwise onUnavailable. */
    void request(String placementId) {
        final String requestId = String.valueOf(requestCount.incrementAndGet());
        handler.post(() -> {
            InterstitialListener current = listener;
            if (current == null) return;
            current.onRequestStart(placementId, requestId);
            if (FairBid.hasStarted()) {
                available.add(placementId);
                current.onAvailable(placementId);
            } else {
                current.onUnavailable(placementId);
            }
        });
    }

    /** True from onAvailable until the placement is shown. */
    boolean isAvailable(String placementId) {
        return available.contains(placementId);
    }

    /** onShow, onCompletion for a rewarded ad, then onHide; onShowFailure when nothing is available. */
    void show(String placementId) {
        final boolean wasAvailable = available.remove(placementId);
        final ImpressionData impressionData = new ImpressionData("{}");
        handler.post(() -> {
            InterstitialListener current = listener;
            if (current == null) return;
            if (!wasAvailable) {
                current.onShowFailure(placementId, impressionData);
                return;
            }
            current.onShow(placementId, impressionData);
            if (current instanceof RewardedListener) ((RewardedListener) current).onCompletion(placementId, true);
            current.onHide(placementId);
        });
    }
}
