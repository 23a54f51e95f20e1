/*
 * Casts the producer's result to ViewModelStoreOwner. The cast throws if the result is null or not
 * an owner.
 */
package com.telsaria.taxi.mobile.driver.ui.main

import androidx.lifecycle.ViewModelStoreOwner

class OwnerProducerLambda(private val ownerProducer: () -> Any?) : () -> ViewModelStoreOwner {
    override fun invoke() =
        ownerProducer() as ViewModelStoreOwner
}
