// Plain stand-in for the FairBid SDK (no network): only what FairBidAdapter uses.
package com.fyber.fairbid.ads;

public final class ImpressionData {

    private final String jsonString;

    public ImpressionData(String jsonString) {
        this.jsonString = jsonString;
    }

    public String getJsonString() {
        return jsonString;
    }
}
