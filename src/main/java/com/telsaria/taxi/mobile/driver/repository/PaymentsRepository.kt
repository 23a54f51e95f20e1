/*
 * Runs the driver app's card payments and balance: it keeps the current balance and saved card
 * list in state flows that callers observe, and sends payments and card saves through the card
 * provider set in preferences. Before a card is saved, or a card without an id is paid with,
 * makeCreditCardForApi turns it into what is sent to the server: a Stripe payment method id, a
 * MasterCard gateway session, or encrypted details with a masked number. A preparation error not
 * flagged as a network error becomes a Success carrying a FAILED transaction, while other errors
 * pass through unchanged. Every server call goes through RestManager.execute on the PAYMENTS API
 * and then parseResponse.
 */
package com.telsaria.taxi.mobile.driver.repository

import com.telsaria.taxi.mobile.driver.App
import com.telsaria.taxi.mobile.driver.core.manager.PreferencesManager
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.utils.AdyenUtils
import com.telsaria.taxi.mobile.driver.core.utils.CreditCardUtils
import com.telsaria.taxi.mobile.driver.core.utils.isTrue
import com.telsaria.taxi.mobile.driver.db.data.CreditCard
import com.telsaria.taxi.mobile.driver.db.data.DriverBalance
import com.telsaria.taxi.mobile.driver.db.data.enums.CreditCardProviderType
import com.telsaria.taxi.mobile.driver.db.data.enums.CreditCardTransactionStatus
import com.telsaria.taxi.mobile.driver.network.RestManager
import com.telsaria.taxi.mobile.driver.network.pojo.payments.CreditCardTransaction
import com.mastercard.gateway.android.sdk.Gateway
import com.mastercard.gateway.android.sdk.GatewayMap
import com.stripe.android.Stripe
import com.stripe.android.exception.StripeException
import com.stripe.android.model.PaymentMethod
import com.stripe.android.model.PaymentMethodCreateParams
import java.math.BigDecimal
import java.util.HashMap
import java.util.UUID
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

class PaymentsRepository : BaseRepository() {

    /**
     * Latest driver balance, seeded with a default DriverBalance so collectors get a value at
     * once; internal so code in the same module can set it, while observeBalance hands out only
     * the read-only Flow type.
     */
    internal val balance = MutableStateFlow(DriverBalance())

    fun observeBalance(): Flow<DriverBalance> = balance

    /**
     * Saved cards, starting as an empty list; observeCreditCards exposes it as a read-only Flow.
     */
    internal val creditCards = MutableStateFlow<List<CreditCard>>(emptyList())

    fun observeCreditCards(): Flow<List<CreditCard>> = creditCards

    /**
     * updateAfterPay is only forwarded to applyBalance with the parsed response.
     */
    suspend fun updateBalance(updateAfterPay: Boolean = false) =
            RestManager.execute(api.PAYMENTS) { fetchBalance() }
                    .parseResponse { applyBalance(it, updateAfterPay) }

    suspend fun updateCreditCards() =
            RestManager.execute(api.PAYMENTS) { loadCreditCardsRequest() }
                    .parseResponse { applyCreditCards(it) }

    /**
     * A card that has an id is sent as given; a card without one is first prepared, and only the
     * prepared card is passed to payByCardCall with the amount and save flag.
     */
    suspend fun payByCard(creditCard: CreditCard, amount: BigDecimal, save: Boolean): ScreenState {
        val preparedCard = if (creditCard.id == null) {
            val creditCardPrepareResult = makeCreditCardForApi(creditCard)
            if (creditCardPrepareResult is ScreenState.Success<*>) {
                (creditCardPrepareResult.data as? CreditCard)!!
            } else {
                // For example, a prepare result that is an Error with isNetworkError false yields
                // Success(FAILED transaction, null, null); a network error, or any state that is
                // neither Success nor Error, is returned unchanged.
                return when {
                    (creditCardPrepareResult as? ScreenState.Error)?.isNetworkError == false ->
                        ScreenState.Success(CreditCardTransaction(CreditCardTransactionStatus.FAILED, null, null))
                    else -> creditCardPrepareResult
                }
            }
        } else creditCard
        return RestManager.execute(api.PAYMENTS) { payByCardCall(it, preparedCard, amount, save) }
                .parseResponse { payByCardResult(it) }
    }

    suspend fun complete(params: HashMap<String, String>) =
            RestManager.execute(api.PAYMENTS) { completeCreditCardCall(it, params) }
                    .parseResponse { completeCreditCardSuccess(this, it) }

    suspend fun deleteCreditCard(id: UUID) =
            RestManager.execute(api.PAYMENTS) { deleteCreditCardCall(it, id) }
                    .parseResponse { deleteCreditCardSuccess(this, it) }

    /**
     * Uses the same preparation and failure mapping as payByCard, but prepares every card, even
     * one that already has an id.
     */
    suspend fun saveCard(creditCard: CreditCard): ScreenState {
        val creditCardPrepareResult = makeCreditCardForApi(creditCard)
        return if (creditCardPrepareResult is ScreenState.Success<*>) {
            RestManager.execute(api.PAYMENTS) { saveCardRequest((creditCardPrepareResult.data as? CreditCard)!!) }
                    .parseResponse { saveCardResult(it) }
        } else if ((creditCardPrepareResult as? ScreenState.Error)?.isNetworkError == false) {
            ScreenState.Success(CreditCardTransaction(CreditCardTransactionStatus.FAILED, null, null))
        } else creditCardPrepareResult
    }

    /**
     * The provider type is read from preferences on each call; when settings are null or the type
     * matches none of the three branches, the card is returned unchanged as Success.
     */
    private suspend fun makeCreditCardForApi(creditCard: CreditCard) =
            when (PreferencesManager.Common.CreditCard.settings?.creditCardProviderType) {
                CreditCardProviderType.STRIPE -> {
                    val publicKey = PreferencesManager.Common.CreditCard.settings?.stripeProperties?.publicKey ?: ""
                    val account = PreferencesManager.Common.CreditCard.settings?.stripeProperties?.connectedAccount
                    // A new Stripe client is built per call from the app instance, the public key
                    // and an optional connected account.
                    val stripe = Stripe(App.instance, publicKey, account)
                    val cardParams = PaymentMethodCreateParams.Card.create("").copy(
                            creditCard.number, creditCard.expiryMonth?.toIntOrNull(),
                            creditCard.expiryYear?.toIntOrNull(), creditCard.securityNumber, null, null)
                    val paymentMethodCreateParams = PaymentMethodCreateParams.create(cardParams)
                    try {
                        val paymentMethod = stripe.createPaymentMethod(paymentMethodCreateParams)
                        // Only the Stripe payment method id goes on, as sessionId; number, expiry
                        // and security code are not copied into the returned card.
                        ScreenState.Success(CreditCard(sessionId = paymentMethod.id))
                    } catch (e: StripeException) {
                        ScreenState.Error.exception(e)
                    }
                }
                // Asks the server for a MasterCard gateway session; on Success its data becomes
                // the sessionId, and any other state is returned as it is.
                CreditCardProviderType.CUSTOM -> {
                    val creditCardStateResponse = createMasterCardSession(creditCard)
                    if (creditCardStateResponse is ScreenState.Success<*>) {
                        ScreenState.Success(CreditCard(sessionId = creditCardStateResponse.data as? String))
                    } else {
                        creditCardStateResponse
                    }
                }
                CreditCardProviderType.CSE -> {
                    val pageHost = PreferencesManager.Common.CreditCard.settings?.csePublicKey
                    val cseAlgorithmCode = PreferencesManager.Common.CreditCard.settings?.cseAlgorithmCode
                    // The card is only encrypted when an ADYEN key is configured
                    val publicKey = if (pageHost != null && cseAlgorithmCode?.equals("ADYEN", ignoreCase = true).isTrue) pageHost else null
                    val encryptResult = publicKey?.let { AdyenUtils(it).encrypt(creditCard) } ?: ""
                    // The returned card holds the card type worked out from the number, the masked
                    // number and the encrypted details, never the full number or security code.
                    ScreenState.Success(CreditCard(
                            type = CreditCardUtils.getCreditCardTypeNameByNumber(creditCard),
                            number = creditCard.number?.let { CreditCardUtils.maskedCreditCardNumber(it) },
                            encryptedDetails = encryptResult
                    ))
                }
                else -> ScreenState.Success(creditCard)
            }

    /**
     * The CUSTOM branch reads a Success from this as carrying the session string in its data.
     */
    private suspend fun createMasterCardSession(creditCard: CreditCard) =
            RestManager.execute(api.PAYMENTS) { startMasterCardSessionCall(it) }
                    .parseResponse { masterCardSessionSuccess(creditCard, this, it) }

    /**
     * Bridges Gateway's callback API into a suspend call: the coroutine waits until
     * UpdateSessionCallback resumes the continuation with a GatewayMap, and suspendCoroutine
     * allows that resumption only once.
     */
    internal suspend fun Gateway.updateSession(session: String, apiVersion: String,
                                              path: String, request: GatewayMap) =
            suspendCoroutine<GatewayMap> { cont ->
                updateSession(session, apiVersion, path, request, UpdateSessionCallback(cont))
            }

    /**
     * Bridges Stripe's callback API into a suspend call; the named callback argument makes the
     * inner call resolve to Stripe's own method, and the coroutine waits until
     * PaymentMethodResultCallback resumes it.
     */
    private suspend fun Stripe.createPaymentMethod(params: PaymentMethodCreateParams) =
            suspendCoroutine<PaymentMethod> { cont ->
                createPaymentMethod(params, callback = PaymentMethodResultCallback(cont))
            }


}
