// Plain stand-in for the FairBid SDK (no network): only what FairBidAdapter uses.
package com.fyber.fairbid.ads;

import com.fyber.fairbid.ads.mediation.MediatedNetwork;

public interface FairBidListener {
    void mediationFailedToStart(String errorMessage, int errorCode);

    void mediationStarted();

    void onNetworkFailedToStart(MediatedNetwork network, String errorMessage);

    void onNetworkStarted(MediatedNetwork network);
}
