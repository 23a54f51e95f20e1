/*
 * No-op callback for awaitClose, so closing the channel needs no cleanup.
 */
package com.telsaria.taxi.mobile.driver.ui.main

internal object DrawSingleFlowAwaitClose : () -> Unit {
    override fun invoke() = Unit
}
