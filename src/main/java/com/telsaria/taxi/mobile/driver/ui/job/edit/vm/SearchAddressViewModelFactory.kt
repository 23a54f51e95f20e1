/*
 * Supplies SearchAddressViewModel with a booking id, a fragment mode, a stop count and an optional
 * stop, passing all four through unchanged and in constructor order.
 */
package com.telsaria.taxi.mobile.driver.ui.job.edit.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.telsaria.taxi.mobile.driver.db.data.Stop
import com.telsaria.taxi.mobile.driver.ui.job.edit.SearchAddressFragment
import java.util.UUID

class SearchAddressViewModelFactory(private val bookingId: UUID,
                                    private val mode: SearchAddressFragment.Mode,
                                    private val stopSize: Int,
                                    private val stop: Stop?) : ViewModelProvider.Factory {
    /**
     * modelClass is ignored and the cast is unchecked; a null stop is passed on as it is.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T
            = SearchAddressViewModel(bookingId, mode, stopSize, stop) as T
}
