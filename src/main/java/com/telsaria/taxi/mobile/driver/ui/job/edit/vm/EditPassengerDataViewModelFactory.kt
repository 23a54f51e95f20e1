/*
 * Builds an EditPassengerDataViewModel from the given booking id and passenger. create ignores
 * modelClass and casts unchecked, so it fits only that view model type.
 */
package com.telsaria.taxi.mobile.driver.ui.job.edit.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.telsaria.taxi.mobile.driver.db.data.Passenger
import java.util.UUID

class EditPassengerDataViewModelFactory(
    private val bookingId: UUID,
    private val passenger: Passenger?
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return EditPassengerDataViewModel(bookingId, passenger) as T
    }
}
