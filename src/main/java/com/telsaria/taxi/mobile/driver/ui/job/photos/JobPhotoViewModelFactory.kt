package com.telsaria.taxi.mobile.driver.ui.job.photos

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.telsaria.taxi.mobile.driver.ui.job.photos.vm.JobPhotoViewModel
import java.util.UUID

class JobPhotoViewModelFactory(private val bookingId: UUID) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = JobPhotoViewModel(bookingId) as T
}
