/*
 * Pairs an exact BigDecimal amount with a payment type code; as a plain class it compares by
 * reference.
 */
package com.telsaria.taxi.mobile.driver.network.pojo.state

import java.math.BigDecimal

class PaidAmount(
    val amount: BigDecimal,
    val paymentTypeCode: String
)
