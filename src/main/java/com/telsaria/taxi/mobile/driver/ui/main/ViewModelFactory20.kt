/*
 * Chooses a ViewModelProvider.Factory. It uses the lazily resolved owner's default factory when
 * the owner has one, and otherwise the given fragment's default factory.
 */
package com.telsaria.taxi.mobile.driver.ui.main

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelFactory20(
    private val fragment: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {  override fun invoke(): ViewModelProvider.Factory {
      return (factoryPromise@{
          // The labeled lambda is rebuilt and run on every invoke, so the owner's type is checked
          // again on each call.
          val owner = ownerDelegate.value
          // Falls back to the fragment's factory when the owner provides none
          return@factoryPromise when (owner) {
              is HasDefaultViewModelProviderFactory -> owner.defaultViewModelProviderFactory
              else -> fragment.defaultViewModelProviderFactory
          }
      }).invoke()
  }
}
