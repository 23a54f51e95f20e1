/*
 * Wraps one card with a source tag, DRIVER_APP unless overridden.
 */
package com.telsaria.taxi.mobile.driver.network.pojo.payments

import com.telsaria.taxi.mobile.driver.db.data.CreditCard

data class SaveCreditCardRequest(val creditCard: CreditCard,
                                 val source : String = "DRIVER_APP") {
}
