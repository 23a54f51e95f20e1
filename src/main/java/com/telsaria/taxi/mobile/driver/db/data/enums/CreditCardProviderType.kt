/*
 * Enumerates card payment provider kinds, each keyed by an id equal to its name.
 */
package com.telsaria.taxi.mobile.driver.db.data.enums

enum class CreditCardProviderType(override val id: String) : IdEnum<String> {
    PLAIN("PLAIN"),
    CSE("CSE"),
    EPP_NEW("EPP_NEW"),
    EPP_ALL("EPP_ALL"),
    CUSTOM("CUSTOM"),
    STRIPE("STRIPE")
}
