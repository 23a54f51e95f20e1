/*
 * Watches the steps view model's state and hands each login state to the matching method of the
 * shared containerViewModel, passing along the values the state carries. Loading and error states
 * go to the base fragment's handlers. login() asks for login types, and the answer comes back
 * through the same observer.
 */
package com.telsaria.taxi.mobile.driver.ui.login

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.telsaria.taxi.mobile.driver.comcab.ui.main.MiscHelpers
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.ui.login.vm.LoginContainerViewModel
import com.telsaria.taxi.mobile.driver.ui.login.vm.LoginStepsViewModel

class LoginStepsFragment : BaseLoginFragment() {
    private val viewModel: LoginStepsViewModel by viewModels()
    override fun getContentLayoutId(parent: ViewGroup): View? = null
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing with viewLifecycleOwner stops delivery once the view is destroyed, so
        // container calls never run against a dead view.
        viewModel.state.observe(viewLifecycleOwner) { state ->
            Logger.i(MiscHelpers.concatScreenState("State = ", state))
            // A state matching no branch is silently ignored, because this when is a statement.
            when (state) {
                is LoginContainerViewModel.State.LoginByDeviceId -> containerViewModel.loginByDeviceId(state.loginByPasswordAllowed)
                is LoginContainerViewModel.State.LoginByPassword -> containerViewModel.loginByPassword()
                is LoginContainerViewModel.State.SelectDriver -> containerViewModel.selectDriverLoginFragment(state.drivers, state.loginWithPassword)
                is LoginContainerViewModel.State.UpdateRequired -> containerViewModel.updateRequired(null, state.message, state.appLink)
                is LoginContainerViewModel.State.QuickActivation -> containerViewModel.quickActivationFragment()
                is ScreenState.Loading -> onLoadingState()
                is ScreenState.Error -> onErrorState()
            }
        }
    }

    /**
     * Results only reach the container after onViewCreated has registered the observer.
     */
    override fun login() {
        viewModel.getLoginTypes(true)
    }
}
