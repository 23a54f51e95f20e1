/*
 * Wraps the list of job history items returned for a history query.
 */
package com.telsaria.taxi.mobile.driver.network.pojo.booking.history

import com.telsaria.taxi.mobile.driver.db.data.JobHistoryListItem

data class HistoryListResponse(
    val jobs: List<JobHistoryListItem>
)
