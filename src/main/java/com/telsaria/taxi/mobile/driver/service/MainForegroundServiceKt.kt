/*
 * Gives MainForegroundService a lazy ViewModel delegate backed by its own viewModelStore.
 */
package com.telsaria.taxi.mobile.driver.service

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider

/**
 * Defaults to NewInstanceFactory, which needs a no-argument ViewModel constructor.
 */
internal inline fun <reified VM : ViewModel> MainForegroundService.viewModels(
    noinline factoryProducer: (() -> ViewModelProvider.Factory)? = null
) = ViewModelLazy(VM::class, { viewModelStore }, factoryProducer ?: { ViewModelProvider.NewInstanceFactory() })
