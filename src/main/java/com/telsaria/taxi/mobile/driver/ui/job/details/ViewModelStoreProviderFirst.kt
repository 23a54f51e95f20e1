/*
 * Returns the lazily resolved owner's ViewModelStore, so the first call creates the owner.
 */
package com.telsaria.taxi.mobile.driver.ui.job.details

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.Lazy

class ViewModelStoreProviderFirst(private val ownerDelegate: Lazy<ViewModelStoreOwner>) : () -> ViewModelStore {
    override fun invoke() = ownerDelegate.value.viewModelStore
}
