/*
 * Returns the lazily resolved owner's ViewModelStore, so ViewModels stored there share that
 * owner's scope.
 */
package com.telsaria.taxi.mobile.driver.ui.main

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class OwnerViewModelStoreLambda(private val ownerDelegate: Lazy<ViewModelStoreOwner>) : () -> ViewModelStore {
    override fun invoke() =
        ownerDelegate.value.viewModelStore
}
