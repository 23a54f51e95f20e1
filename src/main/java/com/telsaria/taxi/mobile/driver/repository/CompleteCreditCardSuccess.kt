/*
 * After a card transaction completes, refreshes the balance and then the stored cards, and returns
 * a success state that carries only the transaction rather than the whole response.
 */
package com.telsaria.taxi.mobile.driver.repository

import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.network.pojo.payments.CreditCardTransactionResponse

suspend fun completeCreditCardSuccess(
    repository: PaymentsRepository,
    screenState: ScreenState.Success<CreditCardTransactionResponse>
): ScreenState.Success<*> {
    repository.updateBalance(true)
    repository.updateCreditCards()
    return ScreenState.Success(screenState.data.transaction)
}
