package com.telsaria.taxi.mobile.driver.db.data

/**
 * Sorting ascending on !isArrived puts arrived stops (false) before others.
 */
private object StopArrivedFlag : (Stop) -> Comparable<*>? {
    override fun invoke(it: Stop) = !it.isArrived
}
