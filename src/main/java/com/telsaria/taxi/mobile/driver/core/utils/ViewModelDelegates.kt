package com.telsaria.taxi.mobile.driver.core.utils

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.telsaria.taxi.mobile.driver.core.injector.extActivityViewModels as injectedActivityViewModels
import com.telsaria.taxi.mobile.driver.core.injector.extViewModels as injectedViewModels

/**
 * Same as core.injector.extActivityViewModels, under the package some screens import it from.
 */
inline fun <reified VM : ViewModel> Fragment.extActivityViewModels(
    noinline factoryProducer: (() -> ViewModelProvider.Factory)? = null
): Lazy<VM> = injectedActivityViewModels(factoryProducer)

/**
 * Same as core.injector.extViewModels, under the package some screens import it from.
 */
inline fun <reified VM : ViewModel> Fragment.extViewModels(
    noinline ownerProducer: () -> ViewModelStoreOwner = { this },
    noinline factoryProducer: (() -> ViewModelProvider.Factory)? = null
): Lazy<VM> = injectedViewModels(ownerProducer, factoryProducer)
