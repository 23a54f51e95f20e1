/*
 * Supplies CreationExtras for building a view model, trying sources in a fixed order.
 */
package com.telsaria.taxi.mobile.driver.ui.job.details

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.Lazy

class CreationExtrasProviderThird(private val extrasProducer: (() -> CreationExtras)?,
                                  private val ownerDelegate: Lazy<ViewModelStoreOwner>) : () -> CreationExtras {
    /**
     * The lazy owner is read only when the producer is null or absent; Empty is the last fallback.
     */
    override fun invoke() = extrasProducer?.invoke() ?:
    (ownerDelegate.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
}
