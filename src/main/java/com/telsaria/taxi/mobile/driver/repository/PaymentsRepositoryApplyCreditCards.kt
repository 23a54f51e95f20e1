/*
 * Replaces the repository's credit card flow value with the list from a loaded response, then
 * returns that response unchanged so callers can chain it.
 */
package com.telsaria.taxi.mobile.driver.repository

import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.network.pojo.payments.LoadCreditCardsResponse

import kotlinx.coroutines.flow.update

internal fun PaymentsRepository.applyCreditCards(success: ScreenState.Success<LoadCreditCardsResponse>): ScreenState.Success<LoadCreditCardsResponse> {
    creditCards.update {
        success.data.creditCards
    }
    return success
}
