/*
 * Handles a card payment reply. When the transaction status is OK, it refreshes the balance,
 * marked as after payment, and then refreshes the card list.
 */
package com.telsaria.taxi.mobile.driver.repository

import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.db.data.enums.CreditCardTransactionStatus
import com.telsaria.taxi.mobile.driver.network.pojo.payments.CreditCardTransactionResponse

internal suspend fun PaymentsRepository.payByCardResult(success: ScreenState.Success<CreditCardTransactionResponse>): ScreenState {
    if(success.data.transaction.status == CreditCardTransactionStatus.OK) {
        updateBalance(true)
        updateCreditCards()
    }
    // The caller gets the transaction alone, for any status, and not the whole response.
    return ScreenState.Success(success.data.transaction)
}
