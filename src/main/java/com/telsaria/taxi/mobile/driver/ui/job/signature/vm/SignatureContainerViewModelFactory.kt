/*
 * Builds a SignatureContainerViewModel carrying the given booking, stop, passenger and next
 * status.
 */
package com.telsaria.taxi.mobile.driver.ui.job.signature.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.telsaria.taxi.mobile.driver.db.data.enums.JobStatus
import java.util.UUID

class SignatureContainerViewModelFactory(
    private val bookingId: UUID,
    private val stopId: UUID,
    private val passengerId: UUID,
    private val nextStatus: JobStatus?
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is not checked, so with this unchecked cast the factory suits only requests
        // for SignatureContainerViewModel.
        return SignatureContainerViewModel(bookingId, stopId, passengerId, nextStatus) as T
    }
}
