/*
 * Wraps a nullable list of SumupTransaction, so callers must handle both null and empty.
 */
package com.telsaria.taxi.mobile.driver.network.pojo.sumup

data class SumupTransactionsResponse(
    val transactions: List<SumupTransaction>?
)
