/*
 * A function object that returns the Fragment it was built with.
 */
package com.telsaria.taxi.mobile.driver.ui.main

import androidx.fragment.app.Fragment

class FragmentProvider6(
    private val fragment: Fragment
) : () -> Fragment {  override fun invoke(): Fragment {
      return fragment
  }
}
