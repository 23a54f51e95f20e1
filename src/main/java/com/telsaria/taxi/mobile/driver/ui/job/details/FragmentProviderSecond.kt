/*
 * Returns the same fragment it was built with on every call.
 */
package com.telsaria.taxi.mobile.driver.ui.job.details

import androidx.fragment.app.Fragment

class FragmentProviderSecond(private val fragment: Fragment) : () -> Fragment {
    override fun invoke() = fragment
}
