/*
 * Sort keys for the rank list: ZONES orders by name, DRIVERS by driver count.
 */
package com.telsaria.taxi.mobile.driver.ui.rank

enum class RankSortType {
    ZONES,
    DRIVERS
}
