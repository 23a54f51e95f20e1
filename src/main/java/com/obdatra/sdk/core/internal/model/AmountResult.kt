/*
 * Holds one transaction's gross, tip, cashback and tax amounts as integers, together with its
 * currency code.
 */
package com.obdatra.sdk.core.internal.model

data class AmountResult(
    val grossAmount: Int,
    val tipAmount: Int,
    val cashbackAmount: Int,
    val taxVat: Int,
    val currencyCode: String
) {
    /**
     * Folds all five fields in declaration order with multiplier 31, so instances that are equal
     * also hash equally.
     */
    override fun hashCode(): Int {
        var result = grossAmount
        result = 31 * result + tipAmount
        result = 31 * result + cashbackAmount
        result = 31 * result + taxVat
        result = 31 * result + currencyCode.hashCode()
        return result
    }
}
