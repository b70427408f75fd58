package com.service.fairbid.mediation;

public final class R {
    private R() {}
}
