/*
 * Lists zones by UUID, each paired with its own nullable last update time.
 */
package com.telsaria.taxi.mobile.driver.network.pojo.heat_zones

import java.util.Date
import java.util.UUID

data class LoadHeatZoneVerticesRequest(
        val zones: List<RequestContext>) {

    data class RequestContext(
            val zoneId: UUID,
            val lastUpdateTime: Date?)
}
