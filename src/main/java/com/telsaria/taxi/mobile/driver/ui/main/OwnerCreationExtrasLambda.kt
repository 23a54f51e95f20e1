/*
 * Resolves creation extras for a ViewModel. It uses the producer's non-null result first, then the
 * owner's default extras, then CreationExtras.Empty for an owner without a default factory.
 */
package com.telsaria.taxi.mobile.driver.ui.main

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class OwnerCreationExtrasLambda(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        extrasProducer?.invoke()?.let { return it }
        // The owner is read only after the producer gives nothing. A lazy owner is therefore not
        // resolved when the producer's extras are used.
        val owner = ownerDelegate.value
        return (owner as? HasDefaultViewModelProviderFactory)
            ?.defaultViewModelCreationExtras
            ?: CreationExtras.Empty
    }
}
