/*
 * Builds RemovePassengerDataViewModel from the booking id and passenger given at construction,
 * because that view model has no no-argument constructor.
 */
package com.telsaria.taxi.mobile.driver.ui.job.edit.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.telsaria.taxi.mobile.driver.db.data.Passenger
import java.util.UUID

class RemovePassengerDataViewModelFactory(private val bookingId: UUID,
                                          private val passenger: Passenger) : ViewModelProvider.Factory {
    /**
     * modelClass is ignored: the result is always a RemovePassengerDataViewModel, cast unchecked
     * to T.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T
            = RemovePassengerDataViewModel(bookingId, passenger) as T
}
