/*
 * Names, by its UUID, the job whose history details are requested.
 */
package com.telsaria.taxi.mobile.driver.network.pojo.booking.history

import java.util.UUID

data class HistoryItemRequest(
    val jobId: UUID
)
