package com.fyber.fairbid

import com.fyber.fairbid.internal.b
import com.fyber.fairbid.internal.c

class l1(
    fairBidTrackingIDsUtils: b,
    offerWallTrackingIdUtils: c
) : k1 {

    @JvmField
    val a_4: b = fairBidTrackingIDsUtils

    @JvmField
    val b: c = offerWallTrackingIdUtils

    /**
     * Evaluated on the first c() call, then the cached value is returned.
     */
    @JvmField
    val e = lazy(`l1$a`.a)

    /**
     * Starts at -1, so d() returns the offer wall default until a(Long) stores a positive value.
     */
    @JvmField
    var d: Long = -1L

    @JvmField
    var c: Long? = null

    override fun c(): Boolean =
        e.value

    // An explicitly set id wins over the FairBid default.
    override fun b(): Long =
        c ?: a_4.c.value

    // Non-positive values fall back to the offer wall default.
    override fun d(): Long =
        if (d <= 0L) b.c.value else d

    override fun a(d: Long) {
        this.d = d
    }

    override fun a(): Long? =
        c

    override fun a(c: Long?) {
        this.c = c
    }
}
