/*
 * Builds a NoShowDataViewModel for one booking id, whichever class is requested; the result is
 * cast unchecked.
 */
package com.telsaria.taxi.mobile.driver.ui.main.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import java.util.UUID

class NoShowDataViewModelFactory(private val bookingId: UUID) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = NoShowDataViewModel(bookingId) as T
}
