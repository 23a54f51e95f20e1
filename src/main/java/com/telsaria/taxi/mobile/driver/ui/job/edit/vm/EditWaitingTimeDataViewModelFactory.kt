/*
 * Builds EditWaitingTimeDataViewModel with the given booking and stop ids whatever class is asked
 * for, because that view model takes constructor arguments.
 */
package com.telsaria.taxi.mobile.driver.ui.job.edit.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import java.util.UUID

class EditWaitingTimeDataViewModelFactory(
    private val bookingId: UUID,
    private val stopId: UUID
) :
    ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = EditWaitingTimeDataViewModel(
        bookingId,
        stopId
    ) as T
}
