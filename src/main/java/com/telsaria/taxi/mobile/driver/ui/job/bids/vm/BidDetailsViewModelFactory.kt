package com.telsaria.taxi.mobile.driver.ui.job.bids.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import java.util.UUID

class BidDetailsViewModelFactory(private val bidId: UUID) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = BidDetailsViewModel(bidId) as T
}
