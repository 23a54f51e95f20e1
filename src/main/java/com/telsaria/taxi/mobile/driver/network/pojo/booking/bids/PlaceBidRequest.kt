/*
 * Asks to place a bid on the job with this UUID, with a date.
 */
package com.telsaria.taxi.mobile.driver.network.pojo.booking.bids

import java.util.Date
import java.util.UUID

data class PlaceBidRequest(
    val jobId: UUID,
    val date: Date
)
