/*
 * Runs one time-sync screen: it observes SyncTimeViewModel's state and turns each Loading, Success
 * or Error value into view changes or calls on LoginContainerViewModel. Loading hands the spinner
 * to the container and hides the retry button, error view and settings button. Error hides the
 * spinner and shows the error with retry and settings. Success only tells the container the step
 * has passed. Retry goes back to this fragment's own view model.
 */
package com.telsaria.taxi.mobile.driver.ui.start

import android.os.Bundle
import android.view.View
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.delegates.FragmentViewBinder
import com.telsaria.taxi.mobile.driver.core.delegates.FragmentViewBindingProperty
import com.telsaria.taxi.mobile.driver.core.ui.BaseFragment
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.ui.SingleClickAdapter
import com.telsaria.taxi.mobile.driver.databinding.FragmentSyncTimeBinding
import com.telsaria.taxi.mobile.driver.ui.login.vm.LoginContainerViewModel
import com.telsaria.taxi.mobile.driver.ui.start.vm.SyncTimeViewModel

class SyncTimeFragment : BaseFragment() {

    private val viewModel by viewModels<SyncTimeViewModel>()

    /**
     * Scoped to the parent fragment, so this fragment shares the parent's instance;
     * requireParentFragment throws if this fragment is not nested.
     */
    private val containerViewModel by viewModels<LoginContainerViewModel>(
        ownerProducer = { requireParentFragment() })

    private val binding: FragmentSyncTimeBinding by FragmentViewBindingProperty(
        FragmentViewBinder(FragmentSyncTimeBinding::class.java)::bind)

    override fun getLayoutId(): Int = R.layout.fragment__sync_time

    private fun onErrorState(state: ScreenState.Error) {
        containerViewModel.hideLoading()
        with(binding) {
            retryButton.isVisible = true
            errorView.isVisible = true
            errorView.setError(state)
            // The settings handler is set again on every Error, because onLoadingState hides this
            // button.
            toolbarView.onSettingsButtonClick { containerViewModel.openSettings() }
        }
    }

    private fun onLoadingState() {
        containerViewModel.showLoading()
        with(binding) {
            retryButton.isGone = true
            errorView.isGone = true
            toolbarView.hideSettingsButton()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.retryButton.setOnClickListener(object : SingleClickAdapter() {
            override fun onOneClick(view: View?) {
                viewModel.retry()
            }
        })

        // Observing with viewLifecycleOwner stops updates once the view is destroyed, so binding
        // is never touched without a view.
        viewModel.state.observe(viewLifecycleOwner) { state ->
            when (state) {
                is ScreenState.Loading -> onLoadingState()

                is ScreenState.Success<*> -> containerViewModel.syncTimePassed()

                is ScreenState.Error -> onErrorState(state)
            }
        }
    }
}
