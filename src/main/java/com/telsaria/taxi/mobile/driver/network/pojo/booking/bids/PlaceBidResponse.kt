/*
 * Reports, with one flag, whether placing a bid succeeded.
 */
package com.telsaria.taxi.mobile.driver.network.pojo.booking.bids

data class PlaceBidResponse(
    val success: Boolean
)
