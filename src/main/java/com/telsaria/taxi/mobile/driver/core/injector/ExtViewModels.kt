package com.telsaria.taxi.mobile.driver.core.injector

import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.reflect.KClass

/**
 * The class to build for [type]: the flavour subclass from the view model injector, if any.
 */
@Suppress("UNCHECKED_CAST")
fun <VM : ViewModel> injectedViewModelClass(type: KClass<VM>): KClass<VM> =
    (viewModelInjector.typesMap[type] ?: type) as KClass<VM>

/**
 * Like viewModels(), but builds the flavour subclass the view model injector maps the type to.
 */
inline fun <reified VM : ViewModel> ComponentActivity.extViewModels(
    noinline factoryProducer: (() -> ViewModelProvider.Factory)? = null
): Lazy<VM> = ViewModelLazy(
    injectedViewModelClass(VM::class),
    { viewModelStore },
    factoryProducer ?: { defaultViewModelProviderFactory },
    { defaultViewModelCreationExtras }
)

inline fun <reified VM : ViewModel> Fragment.extViewModels(
    noinline ownerProducer: () -> ViewModelStoreOwner = { this },
    noinline factoryProducer: (() -> ViewModelProvider.Factory)? = null
): Lazy<VM> = ViewModelLazy(
    injectedViewModelClass(VM::class),
    { ownerProducer().viewModelStore },
    factoryProducer ?: {
        (ownerProducer() as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
            ?: defaultViewModelProviderFactory
    },
    {
        (ownerProducer() as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
            ?: defaultViewModelCreationExtras
    }
)

/**
 * Like activityViewModels(), but builds the flavour subclass the view model injector maps the
 * type to.
 */
inline fun <reified VM : ViewModel> Fragment.extActivityViewModels(
    noinline factoryProducer: (() -> ViewModelProvider.Factory)? = null
): Lazy<VM> = ViewModelLazy(
    injectedViewModelClass(VM::class),
    { requireActivity().viewModelStore },
    factoryProducer ?: { requireActivity().defaultViewModelProviderFactory },
    { requireActivity().defaultViewModelCreationExtras }
)
