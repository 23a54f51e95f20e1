/*
 * Holds card payment configuration and answers yes/no questions about it by comparing the provider
 * type and CVC mode with fixed enum constants.
 */
package com.telsaria.taxi.mobile.driver.db.data.settings

import com.telsaria.taxi.mobile.driver.db.data.enums.CreditCardProviderType
import com.telsaria.taxi.mobile.driver.db.data.enums.CvcMandatoryType

data class CreditCardSettings(
        val creditCardProviderType: CreditCardProviderType,
        val cvcMandatoryType: CvcMandatoryType?,
        val cseAlgorithmCode: String?,
        val csePublicKey: String?,
        val internalPaymentPageURL: String?,
        val stripeProperties: StripeProperties?
) {
    data class StripeProperties(val publicKey: String, val connectedAccount: String)

    /**
     * True for either EPP variant; isEppAll and isEppNew test each alone.
     */
    fun isEppScheme() = arrayOf(CreditCardProviderType.EPP_NEW, CreditCardProviderType.EPP_ALL)
            .contains(creditCardProviderType)

    /**
     * A null cvcMandatoryType is not in the array, so it gives false.
     */
    fun isSecurityNumberEnabled() = arrayOf(CvcMandatoryType.ALL_CARDS, CvcMandatoryType.ONLY_NEW_CARDS)
            .contains(cvcMandatoryType)

    /**
     * Narrower than isSecurityNumberEnabled: ONLY_NEW_CARDS gives false here.
     */
    fun isCvcRequiredForAllCards() = cvcMandatoryType == CvcMandatoryType.ALL_CARDS

    fun isEppAll() = creditCardProviderType == CreditCardProviderType.EPP_ALL

    fun isEppNew() = creditCardProviderType == CreditCardProviderType.EPP_NEW
}
