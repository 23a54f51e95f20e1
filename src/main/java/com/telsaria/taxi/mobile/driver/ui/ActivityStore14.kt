/*
 * Returns the activity's view-model store each time it is invoked, reading it from the held
 * activity.
 */
package com.telsaria.taxi.mobile.driver.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

public class ActivityStore14(internal val entry: ComponentActivity) : Function0<ViewModelStore> {
    override operator fun invoke(): ViewModelStore = entry.viewModelStore
}
