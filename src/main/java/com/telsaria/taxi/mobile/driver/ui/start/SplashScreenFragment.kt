/*
 * Holds the splash layout on screen for a fixed pause, then tells the activity-scoped
 * MainActivityViewModel that the splash has passed.
 */
package com.telsaria.taxi.mobile.driver.ui.start

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.injector.extActivityViewModels
import com.telsaria.taxi.mobile.driver.core.ui.BaseFragment
import com.telsaria.taxi.mobile.driver.ui.MainActivityViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SplashScreenFragment : BaseFragment() {

    companion object {
        /**
         * Delay in milliseconds, 1.5 seconds.
         */
        private const val START_DELAY = 1500L

        fun create(): SplashScreenFragment {
            return SplashScreenFragment()
        }
    }

    private val activityViewModel by extActivityViewModels<MainActivityViewModel>()

    override fun getLayoutId(): Int = R.layout.fragment__splash

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // lifecycleScope follows the fragment's lifecycle, so leaving before the delay ends
        // cancels the coroutine and onSplashScreenPassed is not called.
        lifecycleScope.launch {
            delay(START_DELAY)
            activityViewModel.onSplashScreenPassed()
        }
    }
}
