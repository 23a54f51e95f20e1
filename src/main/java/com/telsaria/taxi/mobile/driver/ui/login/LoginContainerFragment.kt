/*
 * Runs the driver login flow inside one child container. It observes screen states from
 * LoginContainerViewModel and, for each step, either swaps the child fragment in
 * fragment_container or shows or hides a progress overlay. It hands the end of the flow and
 * balance payment to the activity's MainActivityViewModel. Back presses are routed to whichever
 * child is on screen. Build it through create: the DeviceIdLogin and UpdateRequired branches read
 * its arguments with requireArguments, which throws when no arguments were set.
 */
package com.telsaria.taxi.mobile.driver.ui.login

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.delegates.FragmentViewBinder
import com.telsaria.taxi.mobile.driver.core.delegates.FragmentViewBindingProperty
import com.telsaria.taxi.mobile.driver.core.injector.extActivityViewModels
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.manager.PreferencesManager
import com.telsaria.taxi.mobile.driver.core.ui.BaseFragment
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.ui.SystemBackController
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.BaseDialog
import com.telsaria.taxi.mobile.driver.core.utils.getStackName
import com.telsaria.taxi.mobile.driver.core.utils.mainActivity
import com.telsaria.taxi.mobile.driver.databinding.FragmentLoginContainerBinding
import com.telsaria.taxi.mobile.driver.ui.MainActivityViewModel
import com.telsaria.taxi.mobile.driver.ui.login.vm.LoginContainerViewModel
import com.telsaria.taxi.mobile.driver.ui.main.BaseSettingsFragment
import com.telsaria.taxi.mobile.driver.ui.settings.ConnectionsSettingsFragment
import com.telsaria.taxi.mobile.driver.ui.start.GetDriverStateFragment
import com.telsaria.taxi.mobile.driver.ui.start.SyncTimeFragment

class LoginContainerFragment : BaseFragment(), SystemBackController {

    private val binding by FragmentViewBindingProperty(FragmentViewBinder(FragmentLoginContainerBinding::class.java)::bind)
    private val viewModel by viewModels<LoginContainerViewModel>()
    private val activityViewModel by extActivityViewModels<MainActivityViewModel>()

    @LayoutRes
    override fun getLayoutId() = R.layout.fragment__login_container

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs on every creation, including recreation, so the invisible-settings flag is cleared
        // whenever the login flow is entered.
        hideInvisibleSettings()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The observer is bound to viewLifecycleOwner rather than the fragment, so it is dropped
        // when the view is destroyed and registered again for a new view.
        viewModel.state.observe(viewLifecycleOwner) { state ->
            Logger.i("State = $state")
            when (state) {
                is ScreenState.Loading -> showProgress()
                is ScreenState.Empty -> hideProgress()
                is ScreenState.Success<*> -> activityViewModel.onLoginFlowPassed()

                is LoginContainerViewModel.State.SyncTime -> {
                    changeFragment(SyncTimeFragment())
                }
                is LoginContainerViewModel.State.LoginSteps -> {
                    changeFragment(LoginStepsFragment())
                }
                is LoginContainerViewModel.State.GetDriverState -> {
                    changeFragment(GetDriverStateFragment())
                }
                is LoginContainerViewModel.State.LoginByDeviceId -> {
                    // Whether password login is allowed comes from the state, while autoLogin
                    // comes from the arguments given to create.
                    changeFragment(
                        fragment = DeviceIdLoginFragment.create(
                            loginByPasswordAllowed = state.loginByPasswordAllowed,
                            autoLogin = requireArguments().getBoolean(ARG_AUTO_LOGIN)
                        )
                    )
                }
                is LoginContainerViewModel.State.LoginByPassword -> {
                    hideProgress()
                    // Only a password screen opened for a known callsign goes on the back stack,
                    // so back returns to the previous step; with a null callsign it replaces the
                    // current child without history.
                    changeFragment(
                        fragment = PasswordLoginFragment.create(state.callsign),
                        addToBackStack = state.callsign != null
                    )
                }
                is LoginContainerViewModel.State.SelectDriver -> {
                    hideProgress()
                    changeFragment(
                        fragment = SelectDriverLoginFragment.create(
                            drivers = state.drivers,
                            loginWithPassword = state.loginWithPassword
                        )
                    )
                }
                is LoginContainerViewModel.State.SelectVehicle -> {
                    hideProgress()
                    changeFragment(
                        fragment = SelectVehicleLoginFragment.create(
                            vehicles = state.vehicles,
                            scanQrCodeAvailable = state.qrAvailable,
                            login = state.login,
                            password = state.password
                        )
                    )
                }
                is LoginContainerViewModel.State.UpdateRequired -> {
                    hideProgress()
                    // The state's value wins when present and the argument is only a fallback. For
                    // example, a state autoUpdate of false with an argument of true gives false,
                    // while a null state value with an argument of true gives true.
                    val autoUpdate = state.autoUpdate ?: requireArguments().getBoolean(ARG_AUTO_UPDATE)
                    changeFragment(
                        fragment = UpdateFragment.create(
                            autoUpdate = autoUpdate,
                            message = state.message,
                            link = state.appLink
                        )
                    )
                }
                is LoginContainerViewModel.State.QuickActivation -> {
                    hideProgress()
                    changeFragment(QuickActivationFragment())
                }
                is LoginContainerViewModel.State.PayBalance -> {
                    hideProgress()
                    activityViewModel.showPayments(
                        finishWhenSuccess = true,
                        successRequestKey = state.successRequestKey
                    )
                }
                is LoginContainerViewModel.State.OpenSettings -> {
                    // Settings uses its own animated transaction rather than changeFragment, so
                    // that it can be popped by name later.
                    openSettings()
                }
                is LoginContainerViewModel.State.BackPressed -> {
                    // Routes a back request raised by the view model through the same dispatch as
                    // a system back.
                    onBackPressed()
                }
                else -> {}
            }
        }
    }

    /**
     * Replaces whatever child is shown and keeps no history unless asked. commitAllowingStateLoss
     * lets this run even after the state has been saved, at the cost that such a change may be
     * missing when the state is restored.
     */
    private fun changeFragment(
        fragment: Fragment,
        addToBackStack: Boolean = false,
        backStackEntryTag: String? = null
    ) {
        val transaction = childFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragment)
        if (addToBackStack) transaction.addToBackStack(backStackEntryTag)
        transaction.commitAllowingStateLoss()
    }

    private fun openSettings() {
        // Enter and exit use right-to-left slides, and pop uses left-to-right, so leaving settings
        // slides back the other way.
        val settingsFragment = ConnectionsSettingsFragment.create()
        // The entry is named by getStackName of the settings fragment, which onBackPressed uses to
        // pop it inclusively.
        childFragmentManager.beginTransaction()
            .setCustomAnimations(
                R.anim.anim_slide_enter_rtl,
                R.anim.anim_slide_exit_rtl,
                R.anim.anim_slide_enter_ltr,
                R.anim.anim_slide_exit_ltr
            )
            .replace(R.id.fragment_container, settingsFragment)
            .addToBackStack(settingsFragment.getStackName())
            .commitAllowingStateLoss()
    }

    override fun onBackPressed() {
        // Cases are checked in order, so a settings fragment that is also a SystemBackController
        // is popped rather than asked. A dialog or the update screen swallows back, and any other
        // child falls through to the activity's default back handling.
        when (val fragment = childFragmentManager.findFragmentById(R.id.fragment_container)) {
            is BaseSettingsFragment -> childFragmentManager.popBackStack(fragment.getStackName(), FragmentManager.POP_BACK_STACK_INCLUSIVE)
            is SystemBackController -> fragment.onBackPressed()
            is BaseDialog,
            is UpdateFragment -> Unit
            else -> mainActivity().superOnBackPressed()
        }
    }

    private fun hideInvisibleSettings() {
        // Writing false here clears a stored preference, not just this screen's state, so it stays
        // off until other code turns it on.
        PreferencesManager.Common.System.invisibleSettingsAvailable = false
    }

    private fun hideProgress() = with(binding) {
        progressLayout.hideProgress()
    }

    private fun showProgress() = with(binding) {
        // The overlay is drawn over the progress_layout_bg colour while a Loading state is
        // current.
        progressLayout.showProgress(backgroundResId = R.color.progress_layout_bg)
    }

    companion object {

        /**
         * Argument keys are read back only in the observer, for the DeviceIdLogin and
         * UpdateRequired states.
         */
        private const val ARG_AUTO_LOGIN = "ARG_AUTO_LOGIN"
        private const val ARG_AUTO_UPDATE = "ARG_AUTO_UPDATE"

        /**
         * Stores both flags in the fragment's arguments, which the framework keeps across
         * recreation, so they survive where plain fields would not.
         */
        fun create(
            autoLogin: Boolean,
            autoUpdate: Boolean
        ) = LoginContainerFragment().apply {
            Logger.i("LoginContainerFragment: autoLogin $autoLogin autoUpdate $autoUpdate")
            arguments = Bundle().apply {
                putBoolean(ARG_AUTO_LOGIN, autoLogin)
                putBoolean(ARG_AUTO_UPDATE, autoUpdate)
            }
        }
    }
}
