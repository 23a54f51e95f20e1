/*
 * Fills the status bar from StatusBarViewModel and a local clock. State updates that are not a
 * Success carrying StatusBarData are ignored, so the bar keeps its last content while loading or
 * after an error. The unread flag shows or hides the notification layout, and a coroutine
 * refreshes the time while the view is started.
 */
package com.telsaria.taxi.mobile.driver.ui.main

import android.os.Bundle
import android.text.format.DateFormat
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.delegates.viewBinding
import com.telsaria.taxi.mobile.driver.core.injector.extViewModels
import com.telsaria.taxi.mobile.driver.core.manager.TimeProvider
import com.telsaria.taxi.mobile.driver.core.ui.BaseFragment
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.databinding.FragmentStatusBarBinding
import com.telsaria.taxi.mobile.driver.ui.main.vm.StatusBarViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * Top bar of the main screen: driver or job status with the call sign (or rank queue / job
 * number), an unread chat mark, battery level and clock. Placed by fragment__main.
 */
open class StatusBarFragment : BaseFragment() {

    private val viewModel by extViewModels<StatusBarViewModel>()
    private val binding by viewBinding(FragmentStatusBarBinding::class)

    override fun getLayoutId() = R.layout.fragment__status_bar

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.state.observe(viewLifecycleOwner) { state ->
            val data = (state as? ScreenState.Success<*>)?.data as? StatusBarViewModel.Companion.StatusBarData
                ?: return@observe
            // A null info text clears the label, while a null status leaves the status view
            // unchanged.
            binding.callSignTextView.text = data.infoText.orEmpty()
            data.status?.let { binding.driverStatusTextView.setStatus(it, data.isDelivery) }
        }
        viewModel.hasUnreadMessagesLive.observe(viewLifecycleOwner) {
            binding.notificationLayout.isVisible = it
        }
        // The loop is suspended while the view is stopped and ends with the view's lifecycle.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // The format follows the device's 12- or 24-hour setting and is read once per view.
            val format = DateFormat.getTimeFormat(requireContext())
            while (isActive) {
                binding.timeTextView.text = format.format(TimeProvider.date)
                // With five-second steps, the shown minute can lag behind the real one by up to
                // five seconds.
                delay(5_000)
            }
        }
    }
}
