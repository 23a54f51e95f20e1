/*
 * Drives the payments flow by loading cards and balance, then turning user actions into repository
 * calls and screen states. Each action launches a coroutine that sends Loading, calls
 * paymentsRepository, and passes transaction results to processTransactionState, which maps the
 * status and the mode to an error, a Redirect or a navigation state. Every transaction stores its
 * mode in lastMode so that complete(), called after a redirect, can reuse it. Card settings in
 * PreferencesManager decide whether a card form is shown or the repository is called directly with
 * an empty card.
 */
package com.telsaria.taxi.mobile.driver.ui.payments.vm

import androidx.lifecycle.SavedStateHandle
import com.hadilq.liveevent.LiveEvent
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.app
import com.telsaria.taxi.mobile.driver.core.manager.PreferencesManager
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState.Error
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState.Success
import com.telsaria.taxi.mobile.driver.core.utils.isTrue
import com.telsaria.taxi.mobile.driver.core.vm.BaseViewModel
import com.telsaria.taxi.mobile.driver.db.data.CreditCard
import com.telsaria.taxi.mobile.driver.db.data.enums.CreditCardTransactionStatus.*
import com.telsaria.taxi.mobile.driver.network.pojo.payments.CreditCardRedirect
import com.telsaria.taxi.mobile.driver.network.pojo.payments.CreditCardTransaction
import com.telsaria.taxi.mobile.driver.repository.paymentsRepository
import com.telsaria.taxi.mobile.driver.ui.payments.PaymentMode
import com.telsaria.taxi.mobile.driver.ui.payments.PaymentMode.BROWSE
import com.telsaria.taxi.mobile.driver.ui.payments.PaymentMode.MAKE_PAYMENT
import com.telsaria.taxi.mobile.driver.ui.payments.vm.PaymentsViewModel.State.*
import kotlinx.coroutines.flow.firstOrNull
import java.math.BigDecimal
import java.util.UUID

/**
 * Key in SavedStateHandle marking that Balance has already been sent once.
 */
private const val FIRST_LOAD_STATE = "FIRST_LOAD_STATE"

class PaymentsViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val finishWhenSuccess: Boolean,
) : BaseViewModel() {

    /**
     * Defaults to MAKE_PAYMENT, so a complete() before any transaction treats its result as a
     * payment.
     */
    private var lastMode = MAKE_PAYMENT
    /**
     * States go through a LiveEvent, so navigation states act as one-shot events rather than a
     * value replayed to a new observer.
     */
    override val _state: LiveEvent<ScreenState> by lazy { LiveEvent<ScreenState>() }

    sealed class State : ScreenState() {
        data class InitPaymentError(val msg: String) : State()
        object Backward : State()
        object Balance : State()
        object Finish : State()
        data class CreditCardsList(val mode: PaymentMode) : State()
        data class NewCard(val mode: PaymentMode) : State()
        data class Redirect(val redirect: CreditCardRedirect) : State()
    }

    init {
        initPayment()
    }

    fun reload() {
        initPayment()
    }

    /**
     * Cards are refreshed before the balance; the first Error ends the load as InitPaymentError,
     * so the balance is not fetched when the card update fails.
     */
    private fun initPayment() = launch {
        sendState(ScreenState.Loading)
        val cardsState = paymentsRepository.updateCreditCards()
        if (cardsState is Error) {
            sendState(createInitPaymentError(cardsState))
            return@launch
        }
        val balanceState = paymentsRepository.updateBalance()
        if (balanceState is Error) {
            sendState(createInitPaymentError(balanceState))
            return@launch
        }
        // The balance screen is opened only after the first successful load
        // SavedStateHandle outlives process recreation, so reload() or a restored screen refreshes
        // the data without sending Balance again.
        if (savedStateHandle.get<Boolean>(FIRST_LOAD_STATE) != true) {
            savedStateHandle.set(FIRST_LOAD_STATE, true)
            openBalance()
        }
    }

    private fun openBalance() {
        sendState(Balance)
    }

    fun openSavedCard(mode: PaymentMode) {
        sendState(CreditCardsList(mode))
    }

    /**
     * Under an EPP scheme no form is shown: BROWSE saves and MAKE_PAYMENT pays and saves an empty
     * CreditCard, and other modes do nothing. Otherwise NewCard lets the UI collect the card
     * details.
     */
    fun openNewCard(mode: PaymentMode) {
        val settings = PreferencesManager.Common.CreditCard.settings
        if (settings?.isEppScheme().isTrue) {
            when (mode) {
                BROWSE -> saveNewCard(CreditCard())
                MAKE_PAYMENT -> payNewCard(CreditCard(), save = true)
                else -> Unit
            }
        } else {
            sendState(NewCard(mode))
        }
    }

    fun deleteCard(id: UUID) {
        launch {
            sendState(ScreenState.Loading)
            val state = paymentsRepository.deleteCreditCard(id)
            sendState(state)
        }
    }

    /**
     * lastMode is set first, even for non-success states. A Success whose data is not a
     * CreditCardTransaction is ignored, and REDIRECT_REQUIRED without a redirect sends nothing.
     * For OK with MAKE_PAYMENT and finishWhenSuccess false, both canFinish and cardSaved are
     * false, so the flow returns to Balance; BROWSE gives Backward.
     */
    private fun processTransactionState(mode: PaymentMode, state: ScreenState) {
        lastMode = mode
        when (state) {
            is Success<*> -> {
                val transaction = state.data as? CreditCardTransaction ?: return
                when (transaction.status) {
                    NO_REDIRECT_OCCURRED, DECLINED, FAILED -> {
                        // A BROWSE failure reports a failed save, and any other mode reports a
                        // failed payment.
                        val msgId = when(mode) {
                            BROWSE -> R.string.payments_card_failed_to_save_card
                            else -> R.string.payments_card_failed_to_payment
                        }
                        sendState(Error(0, app.getString(msgId)))
                    }
                    REDIRECT_REQUIRED -> {
                        transaction.redirect?.let { sendState(Redirect(it)) }
                    }
                    OK -> when {
                        mode.canFinish -> sendState(Finish)
                        mode.cardSaved -> sendState(Backward)
                        else -> openBalance()
                    }
                }
            }
            else -> {
                sendState(state)
            }
        }
    }

    /**
     * A network error gets the network message; other errors keep the server message unless it is
     * null or empty, then fall back to the generic server error.
     */
    private fun createInitPaymentError(errorState: Error): InitPaymentError {
        val message =  if(errorState.isNetworkError){
            app.getString(R.string.networkError)
        }
        else {
            return InitPaymentError(errorState.msg.takeIf { !it.isNullOrEmpty() } ?: app.getString(R.string.serverError))
        }
        return InitPaymentError(message)
    }

    fun saveNewCard(creditCard: CreditCard) {
        launch {
            sendState(ScreenState.Loading)
            val state = paymentsRepository.saveCard(creditCard)
            processTransactionState(BROWSE, state)
        }
    }

    fun openPayNow() {
        launch {
            val isCreditCardEmpty = paymentsRepository.observeCreditCards().firstOrNull().isNullOrEmpty()
            // isEppAll wins even when cards exist. With no cards, isEppNew pays without saving,
            // otherwise openNewCard runs and may still pay and save under an EPP scheme. An empty
            // or missing card emission counts as no cards.
            when {
                PreferencesManager.Common.CreditCard.settings?.isEppAll().isTrue -> payNewCard(CreditCard(), false)
                isCreditCardEmpty -> when {
                    PreferencesManager.Common.CreditCard.settings?.isEppNew().isTrue -> payNewCard(CreditCard(), false)
                    else -> openNewCard(MAKE_PAYMENT)
                }
                else -> openSavedCard(MAKE_PAYMENT)
            }
        }
    }

    fun payNewCard(creditCard: CreditCard, save: Boolean) {
        launch {
            sendState(ScreenState.Loading)
            // The debt is read once from the balance flow; a missing balance or debt pays zero.
            val debt = paymentsRepository.observeBalance().firstOrNull()?.debt ?: BigDecimal.ZERO
            val state = paymentsRepository.payByCard(creditCard, debt, save)
            processTransactionState(MAKE_PAYMENT, state)
        }
    }

    fun paySavedCard(cardId: UUID, cvc: String?) {
        launch {
            sendState(ScreenState.Loading)
            val debt = paymentsRepository.observeBalance().firstOrNull()?.debt ?: BigDecimal.ZERO
            // Only the id and CVC are set; save is false because the card is already stored.
            val creditCard = CreditCard(id = cardId, securityNumber = cvc)
            val state = paymentsRepository.payByCard(creditCard, debt, false)
            processTransactionState(MAKE_PAYMENT, state)
        }
    }

    fun complete(params: kotlin.collections.HashMap<String, String>) {
        launch {
            sendState(ScreenState.Loading)
            val state = paymentsRepository.complete(params)
            // Uses the mode stored by the transaction that led to the redirect.
            processTransactionState(lastMode, state)
        }
    }

    /**
     * Both the constructor flag and MAKE_PAYMENT are needed.
     */
    private val PaymentMode.canFinish get() = finishWhenSuccess && this == MAKE_PAYMENT
    private val PaymentMode.cardSaved get() = this == BROWSE
}
