/*
 * Holds SDK-wide defaults, built once when the object is first used.
 */
package com.obdatra.sdk.core.internal

import com.obdatra.sdk.core.internal.model.Currency

internal object Constants {
    /** Used until the request names a currency. */
    val defaultCurrency: Currency = Currency.of("GBP")
}
