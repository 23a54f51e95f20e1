/*
 * Returns the held activity's default view-model provider factory, looked up anew each time it is
 * invoked.
 */
package com.telsaria.taxi.mobile.driver.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

public class ActivityDefaultFactory10(internal val entry: ComponentActivity)
    : Function0<ViewModelProvider.Factory> {
    override operator fun invoke(): ViewModelProvider.Factory = entry.defaultViewModelProviderFactory
}
