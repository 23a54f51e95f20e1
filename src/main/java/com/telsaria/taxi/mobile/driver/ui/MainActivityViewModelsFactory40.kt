/*
 * Supplies the view model factory by asking the held activity for its default
 * ViewModelProvider.Factory each time.
 */
package com.telsaria.taxi.mobile.driver.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class MainActivityViewModelsFactory40(private val thisViewModels: ComponentActivity) :
  Function0<ViewModelProvider.Factory> {

  override fun invoke(): ViewModelProvider.Factory = thisViewModels.defaultViewModelProviderFactory
}
