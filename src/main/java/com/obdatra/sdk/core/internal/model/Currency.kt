/*
 * A serializable currency value, built from java.util.Currency.
 */
package com.obdatra.sdk.core.internal.model

import java.io.Serializable

/**
 * An ISO 4217 currency: letter code, three-digit numeric code and display symbol.
 */
data class Currency(
    val iso_code: String,
    val iso_numeric: String,
    val symbol: String,
) : Serializable {
    companion object {
        fun of(isoCode: String): Currency = from(java.util.Currency.getInstance(isoCode))

        fun from(currency: java.util.Currency) =
            Currency(currency.currencyCode, "%03d".format(currency.numericCode), currency.symbol)
    }
}
