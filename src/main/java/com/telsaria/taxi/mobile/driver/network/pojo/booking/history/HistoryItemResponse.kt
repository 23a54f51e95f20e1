/*
 * Wraps the history details of one job returned for a lookup.
 */
package com.telsaria.taxi.mobile.driver.network.pojo.booking.history

import com.telsaria.taxi.mobile.driver.db.data.JobHistoryDetails

data class HistoryItemResponse(
    val job: JobHistoryDetails
)
