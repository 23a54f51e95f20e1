/*
 * Wraps a single CreditCardTransaction under the field name transaction.
 */
package com.telsaria.taxi.mobile.driver.network.pojo.payments

data class CreditCardTransactionResponse(val transaction: CreditCardTransaction)
