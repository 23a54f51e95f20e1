/*
 * Adapts a FragmentViewBinder into a function from fragment to ViewBinding, passing each call
 * straight to the binder's bind.
 */
package com.telsaria.taxi.mobile.driver.ui.main

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

import com.telsaria.taxi.mobile.driver.core.delegates.FragmentViewBinder

class FragmentBindingLambda(private val binder: FragmentViewBinder<*>) : (Fragment) -> ViewBinding {
    override fun invoke(fragment: Fragment) =
        binder.bind(fragment)
}
