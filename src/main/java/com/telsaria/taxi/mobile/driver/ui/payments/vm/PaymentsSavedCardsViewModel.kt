/*
 * Builds the saved-cards screen state by combining the driver, the balance, the card list and the
 * local selection into one UiState, which is sent as ScreenState.Success whenever any of them
 * changes. selectCard only writes the selection flow, and the combine block decides whether that
 * id is still usable. The mode given to the constructor fixes which payment parts are shown.
 */
package com.telsaria.taxi.mobile.driver.ui.payments.vm

import com.telsaria.taxi.mobile.driver.core.manager.PreferencesManager
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.utils.isTrue
import com.telsaria.taxi.mobile.driver.core.vm.BaseViewModel
import com.telsaria.taxi.mobile.driver.db.data.CreditCard
import com.telsaria.taxi.mobile.driver.repository.driverRepository
import com.telsaria.taxi.mobile.driver.repository.paymentsRepository
import com.telsaria.taxi.mobile.driver.ui.payments.PaymentMode
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import java.util.UUID

class PaymentsSavedCardsViewModel(private val mode: PaymentMode) : BaseViewModel() {
    data class UiState(
            val driverName: String,
            val balance: String,
            val balanceVisible: Boolean,
            val cardList: List<CreditCard>,
            val newCardAndPay: Boolean,
            val selectedCardId: UUID?,
            val paymentEnabled: Boolean,
            val paymentVisible: Boolean,
            val cvcRequired: Boolean
    )

    /**
     * Starts as null, so no card is selected and paymentEnabled is false until selectCard is
     * called.
     */
    private val selectedCardIdFlow = MutableStateFlow<UUID?>(null)

    init {
        launch {
            // combine emits only after every source has emitted once, then on each later change;
            // collectLatest cancels a send still running when a newer state arrives.
            combine(
                    driverRepository.observeDriver(),
                    paymentsRepository.observeBalance(),
                    paymentsRepository.observeCreditCards(),
                    selectedCardIdFlow
            ) { driver, balance, cards, selected ->
                // A selection is kept only while the card is still in the list
                val selectedCardId = selected.takeIf { res -> cards.any { c -> c.id == res } }
                // Example: select card X, then X is deleted elsewhere; the next emission gives
                // selectedCardId null, so paymentEnabled turns false.
                UiState(
                        driverName = driver.name,
                        balance = PreferencesManager.Common.Remote.Settings.formatAmount(balance.debt),
                        balanceVisible = mode == PaymentMode.MAKE_PAYMENT,
                        cardList = cards,
                        newCardAndPay = mode == PaymentMode.MAKE_PAYMENT,
                        selectedCardId = selectedCardId,
                        paymentEnabled = selectedCardId != null,
                        paymentVisible = mode == PaymentMode.MAKE_PAYMENT,
                        cvcRequired = mode == PaymentMode.MAKE_PAYMENT && PreferencesManager.Common.CreditCard.settings?.isCvcRequiredForAllCards().isTrue()
                )
            }
                    .collectLatest { sendState(ScreenState.Success(it)) }
        }
    }

    /**
     * Accepts any id without checking it; an id not in the list simply yields a null selection.
     */
    fun selectCard(id: UUID) {
        selectedCardIdFlow.value = id
    }
}
