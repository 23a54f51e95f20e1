package com.telsaria.taxi.mobile.driver.ui.job.edit.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import java.util.UUID

class EditAsDirectedTimeViewModelFactory(private val bookingId: UUID) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = EditAsDirectedTimeViewModel(bookingId) as T
}
