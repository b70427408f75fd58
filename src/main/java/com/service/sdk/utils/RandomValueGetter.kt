package com.service.sdk.utils

import kotlin.random.Random

class RandomValueGetter {

    /**
     * Returns a value in 0 until [until]; throws when [until] is not positive.
     */
    fun getInt(until: Int): Int = Random.nextInt(until)
}
