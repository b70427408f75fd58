/*
 * One shared logger over android.util.Log; the private constructor leaves appLogger as the single
 * instance, and e without a tag uses "ServiceSDK".
 */
package com.service.sdk.common

import android.util.Log

/**
 * Thin wrapper over android.util.Log.
 */
class SDKLogger private constructor() {

    private val _defaultTag = "ServiceSDK"

    fun e(msg: String) {
        Log.e(_defaultTag, msg)
    }

    fun e(tag: String, msg: String) {
        Log.e(tag, msg)
    }

    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    companion object {
        val appLogger = SDKLogger()
    }
}
