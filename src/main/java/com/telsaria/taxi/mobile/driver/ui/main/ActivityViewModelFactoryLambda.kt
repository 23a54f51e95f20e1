/*
 * Yields the host activity's default ViewModel factory, read on each call; throws when the
 * fragment has no activity.
 */
package com.telsaria.taxi.mobile.driver.ui.main

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactoryLambda(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
    override fun invoke() =
        fragment.requireActivity().defaultViewModelProviderFactory
}
