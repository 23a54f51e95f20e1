/*
 * Builds the new-card screen state by merging live driver and balance streams and sends each
 * merged value to the screen as a success state. The payment mode fixed at construction decides
 * which save and pay controls show.
 */
package com.telsaria.taxi.mobile.driver.ui.payments.vm

import com.telsaria.taxi.mobile.driver.core.manager.PreferencesManager
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.utils.isTrue
import com.telsaria.taxi.mobile.driver.core.vm.BaseViewModel
import com.telsaria.taxi.mobile.driver.repository.driverRepository
import com.telsaria.taxi.mobile.driver.repository.paymentsRepository
import com.telsaria.taxi.mobile.driver.ui.payments.PaymentMode

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine

class PaymentsNewCardViewModel(private val mode: PaymentMode) : BaseViewModel() {

    init {
        launch {
            // combine emits only once both flows have emitted, then again whenever either one
            // emits, pairing it with the other's latest value.
            combine(
                driverRepository.observeDriver(),
                paymentsRepository.observeBalance()
            ) { driver, balance ->
                UiState(
                    driverName = driver.name,
                    balance = PreferencesManager.Common.Remote.Settings.formatAmount(balance.debt),
                    saveAfterPaymentVisible = mode == PaymentMode.MAKE_PAYMENT,
                    paymentVisible = mode == PaymentMode.MAKE_PAYMENT,
                    saveWithoutPaymentVisible = mode == PaymentMode.BROWSE,
                    cvcEnabled = PreferencesManager.Common.CreditCard.settings?.isSecurityNumberEnabled().isTrue()
                )
            }.collectLatest {
                // collectLatest cancels a send still suspended here when a newer state arrives.
                sendState(ScreenState.Success(it))
            }
        }
    }

    /**
     * With MAKE_PAYMENT the two payment flags are true and saveWithoutPaymentVisible false, and
     * BROWSE flips all three.
     */
    data class UiState(
        val driverName: String,
        val balance: String,
        val saveAfterPaymentVisible: Boolean,
        val paymentVisible: Boolean,
        val saveWithoutPaymentVisible: Boolean,
        val cvcEnabled: Boolean
    )
}
