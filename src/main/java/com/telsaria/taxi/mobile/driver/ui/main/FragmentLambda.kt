/*
 * A function that returns the fragment it was constructed with, on every call.
 */
package com.telsaria.taxi.mobile.driver.ui.main

import androidx.fragment.app.Fragment

class FragmentLambda(private val fragment: Fragment) : () -> Fragment {
    override fun invoke() =
        fragment
}
