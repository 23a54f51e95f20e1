/*
 * Lists the orders in which a heat zone list can be sorted.
 */
package com.telsaria.taxi.mobile.driver.ui.heat_zones

enum class PrebooksHeatZoneSortType {
    ALPHABETICAL,
    DRIVERS,
    JOBS,
    DISTANCE
}
