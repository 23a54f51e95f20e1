/*
 * Keeps a transaction's id, amount, timestamp and status as plain strings, leaving any parsing to
 * callers.
 */
package com.telsaria.taxi.mobile.driver.network.pojo.sumup

data class SumupTransaction(
    val id: String,
    val amount: String,
    val timestamp: String,
    val status: String
)
