/*
 * Publishes a loaded balance into the repository's balance flow and returns the same success
 * state. It also sets the balance's paymentSuccessful flag to show whether it follows a payment.
 */
package com.telsaria.taxi.mobile.driver.repository

import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.network.pojo.payments.DriverBalanceResponse

import kotlinx.coroutines.flow.update

internal fun PaymentsRepository.applyBalance(success: ScreenState.Success<DriverBalanceResponse>,  updateAfterPay: Boolean): ScreenState.Success<DriverBalanceResponse> {
    balance.update {
        // apply changes the response's own balance object, so the flag is also visible through the
        // returned success.
        success.data.balance.apply {
            paymentSuccessful = updateAfterPay
        }
    }
    return success
}
