/*
 * Builds a SignatureDetailsViewModel from the booking, stop and passenger ids.
 */
package com.telsaria.taxi.mobile.driver.ui.job.signature.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import java.util.UUID

class SignatureDetailsViewModelFactory(
    private val bookingId: UUID,
    private val stopId: UUID,
    private val passengerId: UUID
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Ignores modelClass, so it serves only SignatureDetailsViewModel requests.
        return SignatureDetailsViewModel(bookingId, stopId, passengerId) as T
    }
}
