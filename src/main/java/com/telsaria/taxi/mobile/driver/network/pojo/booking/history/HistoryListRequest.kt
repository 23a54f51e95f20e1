/*
 * Asks for job history between two dates under a filter, with limit and skip that default to zero.
 */
package com.telsaria.taxi.mobile.driver.network.pojo.booking.history

import com.telsaria.taxi.mobile.driver.db.data.enums.HistoryFilterType
import com.telsaria.taxi.mobile.driver.network.json.JsonExclude
import java.util.Date
import java.util.UUID

data class HistoryListRequest(
    val periodStart: Date,
    val periodEnd: Date,
    val filter: HistoryFilterType,
    val limit: Int = 0,
    val skip: Int = 0,

    @JsonExclude
    val id: UUID = UUID.randomUUID(),
    @JsonExclude
    val driverId: UUID
)
