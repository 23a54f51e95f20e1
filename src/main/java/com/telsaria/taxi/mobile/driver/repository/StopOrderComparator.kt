/*
 * Sorts stops by their order value, smallest first.
 */
package com.telsaria.taxi.mobile.driver.repository

import com.telsaria.taxi.mobile.driver.db.data.Stop

class StopOrderComparator : Comparator<Stop> {
    override fun compare(a: Stop, b: Stop) = compareValues(a.order, b.order)
}
