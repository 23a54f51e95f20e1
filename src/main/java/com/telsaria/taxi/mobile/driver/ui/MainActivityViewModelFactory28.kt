/*
 * Yields the activity's default ViewModelProvider.Factory, reading that property afresh each time
 * it is invoked.
 */
package com.telsaria.taxi.mobile.driver.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class MainActivityViewModelFactory28(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    public override operator fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
