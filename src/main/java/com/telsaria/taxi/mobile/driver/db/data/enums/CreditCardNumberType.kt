/*
 * Names card brands by display-style ids and gives each brand its expected security code length.
 */
package com.telsaria.taxi.mobile.driver.db.data.enums

enum class CreditCardNumberType(override val id: String) : IdEnum<String> {

    DEFAULT("Default"),
    MASTERCARD("Mastercard"),
    VISA("Visa"),
    AMEX("American Express"),
    MAESTRO("Maestro");

    /**
     * American Express codes have 4 digits; every other brand, DEFAULT included, gets 3.
     */
    val securityNumberLength: Int
        get() = when (this) {
            AMEX -> SECURITY_NUMBER_AMEX_LENGTH
            else -> SECURITY_NUMBER_DEFAULT_LENGTH
        }

    companion object {
        private const val SECURITY_NUMBER_DEFAULT_LENGTH = 3
        private const val SECURITY_NUMBER_AMEX_LENGTH = 4
    }
}
