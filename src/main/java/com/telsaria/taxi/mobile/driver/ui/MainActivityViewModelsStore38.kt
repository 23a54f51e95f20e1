/*
 * Hands back the held activity's ViewModelStore each time it is invoked, with no caching here.
 */
package com.telsaria.taxi.mobile.driver.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class MainActivityViewModelsStore38(private val thisViewModels: ComponentActivity) :
  Function0<ViewModelStore> {

  override fun invoke(): ViewModelStore = thisViewModels.viewModelStore
}
