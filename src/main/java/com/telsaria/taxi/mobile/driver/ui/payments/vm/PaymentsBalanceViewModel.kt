/*
 * Merges the driver stream and the balance stream into one screen state, rebuilt whenever either
 * stream emits, and publishes it as a success state. The message, visibility flags and pay-now
 * enablement come from the balance's debt, status and flags. Subclasses can change each computed
 * state through overrideUiState before it is sent.
 */
package com.telsaria.taxi.mobile.driver.ui.payments.vm

import com.telsaria.taxi.mobile.driver.App
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.manager.PreferencesManager
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.vm.BaseViewModel
import com.telsaria.taxi.mobile.driver.db.data.DriverBalance
import com.telsaria.taxi.mobile.driver.db.data.enums.CreditCardProviderType
import com.telsaria.taxi.mobile.driver.db.data.enums.DriverBalanceStatus
import com.telsaria.taxi.mobile.driver.repository.driverRepository
import com.telsaria.taxi.mobile.driver.repository.paymentsRepository
import java.math.BigDecimal
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine

open class PaymentsBalanceViewModel : BaseViewModel() {

    data class UiState(
        val driverName: String,
        val balance: String,
        val balanceVisible: Boolean,
        val message: String,
        val messageVisible: Boolean,
        val myCardsVisible: Boolean,
        val payNowVisible: Boolean,
        val payNowEnabled: Boolean,
        val extension: Any? = null
    )

    init {
        /**
         * combine emits only after both flows have produced a value, and collectLatest cancels the
         * handling of an older state once a newer one arrives.
         */
        launch {
            combine(
                driverRepository.observeDriver(),
                paymentsRepository.observeBalance()
            ) { driver, balance ->
                val hasDebt = balance.debt > BigDecimal.ZERO
                // Only these statuses let a positive debt enable pay now: for example, NEW with a
                // debt of 5 gives payNowEnabled true, while SCHEDULED_FOR_CALCULATION with the
                // same debt gives false.
                val ignoreStatus = arrayOf(
                    DriverBalanceStatus.UNKNOWN,
                    DriverBalanceStatus.NEW,
                    DriverBalanceStatus.PREDICTED
                ).contains(balance.status)
                // The first matching branch wins, so a successful payment hides any scheduled or
                // additional message, and the empty fallback makes messageVisible false.
                val message = when {
                    balance.paymentSuccessful -> App.instance.getString(R.string.payments_successful)
                    balance.status == DriverBalanceStatus.SCHEDULED_FOR_CALCULATION -> App.instance.getString(R.string.payments_scheduled_for_calculation)
                    balance.additionalMessage.isNotBlank() -> balance.additionalMessage
                    !balance.allowPayment -> App.instance.getString(R.string.payments_not_required)
                    else -> ""
                }
                // Arguments are positional, so their order must match the UiState fields; the
                // balance shows only for a positive debt not awaiting calculation, and my cards
                // are hidden only for the EPP_ALL provider.
                UiState(
                    driver.name,
                    PreferencesManager.Common.Remote.Settings.formatAmount(balance.debt),
                    hasDebt && balance.status != DriverBalanceStatus.SCHEDULED_FOR_CALCULATION,
                    message,
                    message.isNotBlank(),
                    PreferencesManager.Common.CreditCard.settings?.creditCardProviderType != CreditCardProviderType.EPP_ALL,
                    balance.allowPayment,
                    ignoreStatus && hasDebt
                ).run {
                    // The subclass hook receives the raw balance too, so it can recompute fields
                    // from data the default state does not keep.
                    overrideUiState(this, balance)
                }
            }.collectLatest {
                sendState(ScreenState.Success(it))
            }
        }
    }

    // Hook for subclasses to adjust the computed state before it is published.
    open fun overrideUiState(uiState: UiState, balance: DriverBalance): UiState =
        uiState
}
