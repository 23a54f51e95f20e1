/*
 * Holds card fields as nullable strings, and nothing is checked on construction, so callers run
 * each isValid method themselves. The security-number check depends on the number, because the
 * expected code length comes from the card type found from the number.
 */
package com.telsaria.taxi.mobile.driver.db.data

import com.telsaria.taxi.mobile.driver.core.utils.CreditCardUtils
import com.telsaria.taxi.mobile.driver.core.utils.getCurrent2DigitsYear
import com.telsaria.taxi.mobile.driver.core.utils.isTrue
import com.telsaria.taxi.mobile.driver.db.data.enums.CreditCardNumberType
import java.util.UUID

data class CreditCard(val id: UUID? = null,
                      val number: String? = null,
                      val type: String? = null,
                      val expiryMonth: String? = null,
                      val expiryYear: String? = null,
                      val securityNumber: String? = null,
                      val holderName: String? = null,
                      val encryptedDetails: String? = null,
                      val sessionId: String? = null) {

    companion object {
        private const val CARD_HOLDER_MIN_LENGTH = 3
        private const val CREDIT_CARD_NUMBER_MAX_LENGTH = 12
    }

    /**
     * The year must be two digits from 20 to 99 and not earlier than the current two-digit year,
     * so "25" passes while the current year is 25 or less.
     */
    fun isValidYear(): Boolean {
        return expiryYear?.matches(Regex("[2-9][0-9]"))
                .isTrue()
                && ((expiryYear?.toIntOrNull() ?: 0) >= getCurrent2DigitsYear())
    }

    val creditCardTypeByNumber: CreditCardNumberType?
        get() = number?.let { CreditCardUtils.getCreditCardTypeByNumber(it) }

    fun isValidHolderName(): Boolean {
        return (holderName?.length ?: 0) >= CARD_HOLDER_MIN_LENGTH
    }

    /**
     * Only zero-padded months pass, so "01" is valid but "1" is not.
     */
    fun isValidMonth(): Boolean {
        return expiryMonth
                ?.matches(Regex("0[1-9]|10|11|12"))
                .isTrue()
    }

    /**
     * Only a lower bound is checked, so any number of 12 or more characters passes.
     */
    fun isValidNumber(): Boolean {
        return (number?.length ?: 0) >= CREDIT_CARD_NUMBER_MAX_LENGTH
    }

    fun isValidSecurityNumber(): Boolean {
        val cardType = creditCardTypeByNumber
        // A number with no recognised type fails, whatever the code is.
        return if (cardType == null) {
            false
        } else {
            (securityNumber?.length ?: 0) == cardType.securityNumberLength
        }
    }
}
