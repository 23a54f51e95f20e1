/*
 * Supplies CreationExtras for building a ViewModel. A non-null extrasProducer wins; otherwise the
 * owner from ownerDelegate gives its default extras, or Empty when it has no default factory.
 */
package com.telsaria.taxi.mobile.driver.ui.main

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class ExtrasProducer9(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {  override fun invoke(): CreationExtras {
      return (extrasPromise@{
          // The owner Lazy is read only on the fallback path, so a given extrasProducer leaves it
          // unresolved.
          extrasProducer?.invoke()?.let { return@extrasPromise it }

          // Otherwise uses the owner's default extras, or empty ones
          val owner = ownerDelegate.value
          return@extrasPromise when (owner) {
              is HasDefaultViewModelProviderFactory -> owner.defaultViewModelCreationExtras
              else -> CreationExtras.Empty
          }
      }).invoke()
  }
}
