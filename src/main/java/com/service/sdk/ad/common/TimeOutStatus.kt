package com.service.sdk.ad.common

/**
 * Result of the last load. UNKNOWN means no load result is held (none yet, or already used by a
 * show).
 */
enum class TimeOutStatus {
    UNKNOWN,
    NOT_TIMEOUT,
    TIMEOUT;

    /**
     * True only for NOT_TIMEOUT, so UNKNOWN never lets a show through.
     */
    fun isNotTimeOut() = this == NOT_TIMEOUT
}
