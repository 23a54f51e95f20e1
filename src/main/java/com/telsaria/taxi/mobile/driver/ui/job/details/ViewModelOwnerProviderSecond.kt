/*
 * Calls the given producer on every call to get the ViewModelStoreOwner.
 */
package com.telsaria.taxi.mobile.driver.ui.job.details

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelOwnerProviderSecond(private val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStoreOwner {
    override fun invoke() = ownerProducer()
}
