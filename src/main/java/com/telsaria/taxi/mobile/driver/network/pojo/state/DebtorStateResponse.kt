/*
 * Describes a debtor-state reply whose nested settings hold an optional currency and optional
 * credit card settings.
 */
package com.telsaria.taxi.mobile.driver.network.pojo.state

import com.telsaria.taxi.mobile.driver.db.data.settings.CreditCardSettings
import com.telsaria.taxi.mobile.driver.db.data.settings.Currency

/**
 * Every field defaults to null, so each level must be null-checked before use.
 */
data class DebtorStateResponse(
        val settings: Settings? = null
) {
    data class Settings(
            val currency: Currency? = null,
            val creditCardSettings: CreditCardSettings? = null
    )
}
