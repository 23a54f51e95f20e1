/*
 * Yields the host activity's ViewModelStore on each call, so ViewModels built from it are kept at
 * activity scope.
 */
package com.telsaria.taxi.mobile.driver.ui.main

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreLambda(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke() =
        fragment.requireActivity().viewModelStore
}
