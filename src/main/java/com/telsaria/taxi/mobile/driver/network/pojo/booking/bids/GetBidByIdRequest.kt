/*
 * Names, by its UUID, the job whose bid is being requested.
 */
package com.telsaria.taxi.mobile.driver.network.pojo.booking.bids

import java.util.UUID

data class GetBidByIdRequest(
    val jobId: UUID
)
