package com.telsaria.taxi.mobile.driver.ui.relatetoarea.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.telsaria.taxi.mobile.driver.db.data.RelateToAreaEvent

class RelateToAreaDataViewModelFactory(private val event: RelateToAreaEvent) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = RelateToAreaDataViewModel(event) as T
}
