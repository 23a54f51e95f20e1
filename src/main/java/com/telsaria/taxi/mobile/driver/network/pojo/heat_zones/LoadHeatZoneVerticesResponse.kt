/*
 * Wraps a list of PrebooksHeatZoneVertices entries, each carrying its own zoneId.
 */
package com.telsaria.taxi.mobile.driver.network.pojo.heat_zones

data class LoadHeatZoneVerticesResponse(
        val vertices: List<PrebooksHeatZoneVertices>)
