/*
 * Yields creation extras for a view model: the producer's result when a producer was passed,
 * otherwise the activity's default extras.
 */
package com.telsaria.taxi.mobile.driver.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class MainActivityViewModelsExtras36(
  private val extrasProducer: (() -> CreationExtras)?,
  private val thisViewModels: ComponentActivity,
) : Function0<CreationExtras> {

  override fun invoke(): CreationExtras = extrasProducer?.invoke() ?: thisViewModels.defaultViewModelCreationExtras
}
