/*
 * Holds a total price plus an optional list of SplittedPrice parts; totalPriceSplit can be null,
 * so callers must check it.
 */
package com.telsaria.taxi.mobile.driver.network.pojo.state

import com.telsaria.taxi.mobile.driver.db.data.SplittedPrice
import java.math.BigDecimal

data class SetMeterPriceResponse(
    val totalPrice: BigDecimal,
    val totalPriceSplit: List<SplittedPrice>?
)
