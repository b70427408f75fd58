package com.service.adapter.fairbid;

public final class R {
    private R() {}
}
