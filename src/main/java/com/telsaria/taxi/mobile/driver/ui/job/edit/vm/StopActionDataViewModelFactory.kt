/*
 * Creates StopActionDataViewModel from the booking id and stop held since construction.
 */
package com.telsaria.taxi.mobile.driver.ui.job.edit.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.telsaria.taxi.mobile.driver.db.data.Stop
import java.util.UUID

class StopActionDataViewModelFactory(private val bookingId: UUID, private val stop: Stop) : ViewModelProvider.Factory {
    /**
     * Returns that view model whatever modelClass asks for, through an unchecked cast.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T
            = StopActionDataViewModel(bookingId, stop) as T
}
