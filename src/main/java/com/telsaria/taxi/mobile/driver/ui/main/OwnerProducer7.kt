/*
 * Delegates each call to the wrapped ownerProducer and adds no caching or fallback.
 */
package com.telsaria.taxi.mobile.driver.ui.main

import androidx.lifecycle.ViewModelStoreOwner

class OwnerProducer7(
    private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStoreOwner {  override fun invoke(): ViewModelStoreOwner {
      return ownerProducer()
  }
}
