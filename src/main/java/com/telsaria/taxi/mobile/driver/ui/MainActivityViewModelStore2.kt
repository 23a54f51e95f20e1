/*
 * Returns the activity's own ViewModelStore, so view models obtained through it are scoped to that
 * activity.
 */
package com.telsaria.taxi.mobile.driver.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class MainActivityViewModelStore2(private val activity: ComponentActivity) : () -> ViewModelStore {
    public override operator fun invoke(): ViewModelStore = activity.viewModelStore
}
