/*
 * Groups journey time, distance and total price, each nullable so any one may be absent.
 */
package com.telsaria.taxi.mobile.driver.network.pojo.state

import java.math.BigDecimal

data class TaximeterResponse(
    val journeyTime: Int?,
    val distance: Double?,
    val totalPrice: BigDecimal?
)
