/*
 * Attaches a card's details to an already started MasterCard session through the MasterCard
 * gateway SDK. A Gateway is pointed at the session's merchant, the card fields go into a
 * GatewayMap under dotted keys, and updateSession, run within PaymentsRepository's scope, sends
 * them with the session's id, API version and URL.
 */
package com.telsaria.taxi.mobile.driver.repository

import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.db.data.CreditCard
import com.telsaria.taxi.mobile.driver.network.pojo.payments.MasterCardSession
import com.mastercard.gateway.android.sdk.Gateway
import com.mastercard.gateway.android.sdk.GatewayMap

suspend fun masterCardSessionSuccess(
    creditCard: CreditCard,
    paymentsRepository: PaymentsRepository,
    masterSessionData: ScreenState.Success<MasterCardSession>
): ScreenState {
    val gateway = Gateway()
    // The region is fixed to Europe rather than taken from the session.
    gateway.setRegion(Gateway.Region.EUROPE)
    gateway.setMerchantId(masterSessionData.data.session.merchantId)

    val gatewayMap = GatewayMap()
        .set("sourceOfFunds.provided.card.nameOnCard", creditCard.holderName)
        .set("sourceOfFunds.provided.card.number", creditCard.number)
        .set("sourceOfFunds.provided.card.securityCode", creditCard.securityNumber)
        .set("sourceOfFunds.provided.card.expiry.month", creditCard.expiryMonth)
        .set("sourceOfFunds.provided.card.expiry.year", creditCard.expiryYear)

    return try {
        with(paymentsRepository) { gateway.updateSession(
            masterSessionData.data.session.id,
            masterSessionData.data.session.apiVersion,
            masterSessionData.data.session.gatewayUrl,
            gatewayMap
        ) }
        // The success state carries only the session id, not the card data.
        ScreenState.Success(masterSessionData.data.session.id)
    } catch (t: Throwable) {
        // Any Throwable from the update ends here as an error state.
        ScreenState.Error.exception(t)
    }
}
