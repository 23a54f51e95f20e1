/*
 * Supplies a ViewModel factory as a zero-argument function and resolves the owner lazily, only
 * when invoked.
 */
package com.telsaria.taxi.mobile.driver.ui.job.details

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class JobDetailsFragmentViewModelFactoryProducer(
    private val thisViewModels: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {

        val owner = ownerDelegate.value
        // Uses the owner's default factory when the owner provides one; otherwise it falls back to
        // the fragment's own default factory.
        return (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
            ?: thisViewModels.defaultViewModelProviderFactory
    }
}
