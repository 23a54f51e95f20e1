/*
 * Wraps a list of PrebooksHeatZone records under a single zones field.
 */
package com.telsaria.taxi.mobile.driver.network.pojo.heat_zones

import com.telsaria.taxi.mobile.driver.db.data.PrebooksHeatZone

data class LoadHeatZonesResponse(
        val zones: List<PrebooksHeatZone>)
