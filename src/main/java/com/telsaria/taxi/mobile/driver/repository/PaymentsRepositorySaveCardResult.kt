/*
 * Handles a save-card reply and refreshes the stored card list only when the transaction status is
 * OK.
 */
package com.telsaria.taxi.mobile.driver.repository

import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.db.data.enums.CreditCardTransactionStatus
import com.telsaria.taxi.mobile.driver.network.pojo.payments.CreditCardTransactionResponse

internal suspend fun PaymentsRepository.saveCardResult(success: ScreenState.Success<CreditCardTransactionResponse>): ScreenState {
    if (success.data.transaction.status == CreditCardTransactionStatus.OK) updateCreditCards()
    // Non-OK statuses still come back as Success carrying the transaction, so callers must check
    // its status.
    return ScreenState.Success(success.data.transaction)
}
