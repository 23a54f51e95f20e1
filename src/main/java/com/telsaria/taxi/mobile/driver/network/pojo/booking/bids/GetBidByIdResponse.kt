/*
 * Wraps the details of the one bid returned for a lookup.
 */
package com.telsaria.taxi.mobile.driver.network.pojo.booking.bids

import com.telsaria.taxi.mobile.driver.db.data.BidDetails

data class GetBidByIdResponse(
    val bid: BidDetails
)
