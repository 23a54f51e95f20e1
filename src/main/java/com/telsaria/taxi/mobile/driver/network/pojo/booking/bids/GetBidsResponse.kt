/*
 * Wraps the list of bid items returned when bids are fetched.
 */
package com.telsaria.taxi.mobile.driver.network.pojo.booking.bids

import com.telsaria.taxi.mobile.driver.db.data.BidListItem

data class GetBidsResponse(
    val bids: List<BidListItem>
)
