/*
 * Calls the given producer on every call to get the ViewModelStoreOwner.
 */
package com.telsaria.taxi.mobile.driver.ui.job.details

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelOwnerProviderFirst(private val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStoreOwner {
    override fun invoke() = ownerProducer()
}
