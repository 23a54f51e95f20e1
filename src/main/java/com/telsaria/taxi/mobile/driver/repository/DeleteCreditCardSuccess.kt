/*
 * After a card deletion succeeds, refreshes the stored cards and returns the same success state.
 */
package com.telsaria.taxi.mobile.driver.repository

import com.telsaria.taxi.mobile.driver.core.ui.ScreenState

suspend fun deleteCreditCardSuccess(
    repository: PaymentsRepository,
    success: ScreenState.Success<Unit>
): ScreenState {
    repository.updateCreditCards()
    return success
}
