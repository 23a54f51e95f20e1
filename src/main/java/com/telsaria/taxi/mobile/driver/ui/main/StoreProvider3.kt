/*
 * Returns the ViewModelStore of the owner held by ownerDelegate, and resolves that Lazy on the
 * first call.
 */
package com.telsaria.taxi.mobile.driver.ui.main

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class StoreProvider3(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {  override fun invoke(): ViewModelStore {
      return ownerDelegate.value.viewModelStore
  }
}
