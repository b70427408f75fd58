// Plain stand-in for the FairBid SDK (no network): only what FairBidAdapter uses.
package com.fyber.fairbid.ads.mediation;

public final class MediatedNetwork {
}
