/*
 * Combines a non-null transaction status with a credit card and redirect details, and either of
 * those two may be null.
 */
package com.telsaria.taxi.mobile.driver.network.pojo.payments

import com.telsaria.taxi.mobile.driver.db.data.CreditCard
import com.telsaria.taxi.mobile.driver.db.data.enums.CreditCardTransactionStatus

data class CreditCardTransaction(
    val status: CreditCardTransactionStatus,
    val creditCard: CreditCard?,
    val redirect: CreditCardRedirect?
)
