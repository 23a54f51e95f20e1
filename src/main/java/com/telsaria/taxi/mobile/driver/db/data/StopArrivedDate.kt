/*
 * A sort key for a Stop: its arrived date.
 */
package com.telsaria.taxi.mobile.driver.db.data

private object StopArrivedDate : (Stop) -> Comparable<*>? {
    override fun invoke(it: Stop) = it.arrivedDate()
}
