/*
 * Holds the final client price, an optional per-payment breakdown and the payment types.
 */
package com.telsaria.taxi.mobile.driver.db.data

import com.telsaria.taxi.mobile.driver.core.utils.isTrue
import java.io.Serializable

data class FinalPrice(
    val clientPrice: String,
    val clientPrices: List<PriceByPayment>?,
    val paymentTypes: List<PaymentType>
) : Serializable {

    /**
     * True when clientPrices has entries; a null list passes null to isTrue.
     */
    fun isSplitPayment() = clientPrices?.isNotEmpty().isTrue()
}
