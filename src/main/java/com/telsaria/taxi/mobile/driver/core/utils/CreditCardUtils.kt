/*
 * Maps a card number to a brand and a brand to an icon, and masks numbers for display. The brand
 * comes from regular expressions over the digits alone, tried in a fixed order. The icon lookup
 * knows three brands and falls back to a generic card icon.
 */
package com.telsaria.taxi.mobile.driver.core.utils

import androidx.annotation.DrawableRes
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.db.data.CreditCard
import com.telsaria.taxi.mobile.driver.db.data.enums.CreditCardNumberType

object CreditCardUtils {

    /**
     * Each pattern fixes only the leading digits; the trailing .* lets matches accept the rest of
     * the number at any length.
     */
    private val AMEX = Regex("^3[47].*")
    private val VISA = Regex("^4.*")
    private val MASTERCARD = Regex("^(5[1-5]|222[1-9]|22[3-9]|2[3-6]|27[01]|2720).*")
    private val MAESTRO = Regex("^(5[06-9]|6).*")

    /**
     * Brand by the number's leading digits (IIN ranges); spaces are ignored and anything unknown
     * is DEFAULT.
     */
    fun getCreditCardTypeByNumber(number: String): CreditCardNumberType {
        // Every non-digit is dropped, not only spaces, so "4111-1111" still matches VISA. An empty
        // or digit-free number matches nothing and gives DEFAULT.
        val digits = number.filter { it.isDigit() }
        return when {
            AMEX.matches(digits) -> CreditCardNumberType.AMEX
            VISA.matches(digits) -> CreditCardNumberType.VISA
            MASTERCARD.matches(digits) -> CreditCardNumberType.MASTERCARD
            MAESTRO.matches(digits) -> CreditCardNumberType.MAESTRO
            else -> CreditCardNumberType.DEFAULT
        }
    }

    /**
     * Null only when the card has no number; any number, even an unrecognised one, yields the id
     * of some type, DEFAULT included.
     */
    fun getCreditCardTypeNameByNumber(creditCard: CreditCard): String? =
        creditCard.number?.let { getCreditCardTypeByNumber(it).id }

    @DrawableRes
    fun getCreditCardNumberTypeResourceId(type: CreditCardNumberType?): Int = when (type) {
        // MAESTRO has no brand icon here and shares the generic icon with DEFAULT and null.
        CreditCardNumberType.VISA -> R.drawable.stripe_ic_visa
        CreditCardNumberType.MASTERCARD -> R.drawable.stripe_ic_mastercard
        CreditCardNumberType.AMEX -> R.drawable.stripe_ic_amex
        else -> R.drawable.ic_payment_credit_card
    }

    /**
     * Every digit but the last four is masked in groups of four, for example
     * "**** **** **** 1234".
     */
    fun maskedCreditCardNumber(number: String): String {
        val digits = number.filter { it.isDigit() }
        // Fewer than four digits stay unmasked, so "123" stays "123". Grouping counts from the
        // left, so fifteen digits become "**** **** ***1 234".
        val masked = "*".repeat((digits.length - 4).coerceAtLeast(0)) + digits.takeLast(4)
        return masked.chunked(4).joinToString(" ")
    }
}
