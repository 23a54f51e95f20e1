/*
 * Shows the progress of the driver-state lookup. It observes this fragment's view model and sends
 * loading to the shared container spinner, success to the container as a passed signal, and errors
 * to an inline error view with a retry button. The container view model belongs to the parent
 * fragment, so loading and settings requests go through state shared with the host.
 */
package com.telsaria.taxi.mobile.driver.ui.start

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.delegates.FragmentViewBinder
import com.telsaria.taxi.mobile.driver.core.delegates.FragmentViewBindingProperty
import com.telsaria.taxi.mobile.driver.core.ui.BaseFragment
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.ui.SingleClickAdapter
import com.telsaria.taxi.mobile.driver.databinding.FragmentGetDriverStateBinding
import com.telsaria.taxi.mobile.driver.ui.login.vm.LoginContainerViewModel
import com.telsaria.taxi.mobile.driver.ui.start.vm.GetDriverStateViewModel

class GetDriverStateFragment : BaseFragment() {

    private val viewModel by viewModels<GetDriverStateViewModel>()
    /**
     * Scoped to the parent fragment, so every child using this owner shares one instance;
     * requireParentFragment throws if this fragment is not nested.
     */
    private val containerViewModel by viewModels<LoginContainerViewModel>(
        ownerProducer = { requireParentFragment() }
    )

    private val binding: FragmentGetDriverStateBinding by FragmentViewBindingProperty(
        FragmentViewBinder(FragmentGetDriverStateBinding::class.java)::bind
    )

    private fun onErrorState(state: ScreenState.Error) {
        containerViewModel.hideLoading()

        binding.retryButton.isVisible = true
        binding.errorView.isVisible = true
        binding.errorView.setError(state)

        // The settings listener is attached only in the error state, while loading hides the
        // button.
        binding.toolbarView.onSettingsButtonClick {
            containerViewModel.openSettings()
        }
    }

    private fun onLoadingState() {
        containerViewModel.showLoading()

        binding.retryButton.isVisible = false
        binding.errorView.isVisible = false

        binding.toolbarView.hideSettingsButton()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Retry calls only this fragment's view model, and the screen changes only when the
        // observer below receives a new state.
        binding.retryButton.setOnClickListener(object : SingleClickAdapter() {
            override fun onOneClick(view: View?) {
                viewModel.retry()
            }
        })

        // Using viewLifecycleOwner stops delivery once the view is destroyed, so the binding is
        // never read without a view. The success payload is ignored.
        viewModel.state.observe(viewLifecycleOwner) { state ->
            when (state) {
                is ScreenState.Loading -> onLoadingState()
                is ScreenState.Success<*> -> containerViewModel.getDriverStatePassed()
                is ScreenState.Error -> onErrorState(state)
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment__get_driver_state
}
