/*
 * Holds a card, a BigDecimal amount and a save flag for one payment; source stays DRIVER_APP
 * unless the caller overrides it.
 */
package com.telsaria.taxi.mobile.driver.network.pojo.payments

import com.telsaria.taxi.mobile.driver.db.data.CreditCard
import java.math.BigDecimal

data class PayCreditCardRequest(val creditCard: CreditCard,
                                val amount : BigDecimal,
                                val saveCreditCard: Boolean,
                                val source : String = "DRIVER_APP"
                                ) {
}
