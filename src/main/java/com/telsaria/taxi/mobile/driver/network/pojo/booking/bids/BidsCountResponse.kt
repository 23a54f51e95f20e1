/*
 * Carries the count of bids as a single integer in a response.
 */
package com.telsaria.taxi.mobile.driver.network.pojo.booking.bids

data class BidsCountResponse(
    val bidsCount: Int
)
