package com.telsaria.taxi.mobile.driver.ui.job.history.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import java.util.UUID

class JobHistoryDetailsViewModelFactory(private val jobId: UUID) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = JobHistoryDetailsViewModel(jobId) as T
}
