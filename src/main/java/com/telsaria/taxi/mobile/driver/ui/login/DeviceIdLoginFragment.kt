/*
 * Runs a login that has no layout of its own and reports through the shared container view model.
 * The fragment must be built with create(), because the lazily made view model and onSuccessState
 * both read booleans from its arguments. Once the view exists, view model states are passed to the
 * base class hooks. A successful response is then sent to vehicle selection, password login or the
 * base handling.
 */
package com.telsaria.taxi.mobile.driver.ui.login

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.utils.viewModelFactory
import com.telsaria.taxi.mobile.driver.network.pojo.auth.LoginResponse
import com.telsaria.taxi.mobile.driver.network.pojo.auth.enums.LoginStatus
import com.telsaria.taxi.mobile.driver.ui.login.vm.DeviceIdLoginViewModel

class DeviceIdLoginFragment : BaseLoginFragment() {

    /**
     * This is built on first access, so requireArguments() throws unless arguments were set, as
     * create() does.
     */
    private val viewModel by viewModels<DeviceIdLoginViewModel> {
        viewModelFactory {
            DeviceIdLoginViewModel(requireArguments().getBoolean(ARG_AUTO_LOGIN))
        }
    }

    override fun getContentLayoutId(parent: ViewGroup): View? = null

    override fun login() {
        viewModel.login()
    }

    override fun onDefaultState() {
        containerViewModel.hideLoading()
        super.onDefaultState()
    }

    /**
     * The view model handles the confirmed disconnect first, and then the login is retried.
     */
    override fun onDriverDisconnectConfirmed() {
        viewModel.onDriverDisconnectConfirmed()
        login()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.state.observe(viewLifecycleOwner) { state ->
            Logger.i("State = $state")
            // A Success whose data is not a LoginResponse is ignored, so the screen stays as it
            // is.
            when (state) {
                is ScreenState.Loading -> onLoadingState()
                is ScreenState.Success<*> -> (state.data as? LoginResponse)?.let {
                    onSuccessState(it)
                }

                is ScreenState.Error -> onErrorState()
                is ScreenState.Empty -> onDefaultState()
            }
        }
    }

    override fun onSuccessState(loginResponse: LoginResponse) {
        // Password login is offered only when the argument allows it and the status is none of
        // these three. For example, an allowed flag with LOGIN_ERROR_UPDATE gives false.
        val loginByPasswordAllowed =
            requireArguments().getBoolean(ARG_LOGIN_BY_PASSWORD_ALLOWED) && !listOf(
                LoginStatus.SUCCESS,
                LoginStatus.LOGIN_ERROR_UPDATE,
                LoginStatus.LOGIN_ERROR_DRIVER_HAS_DEBT
            ).contains(loginResponse.loginStatus)
        // SELECT_VEHICLE is checked first, so it wins even when password login would be allowed.
        // Null vehicles become an empty list.
        if (loginResponse.loginStatus == LoginStatus.SELECT_VEHICLE) {
            containerViewModel.selectVehicleLoginFragment(
                loginResponse.vehicles ?: arrayListOf(),
                loginResponse.qrCodeAvailable
            )
        } else if (loginByPasswordAllowed) {
            containerViewModel.loginByPassword()
        } else {
            super.onSuccessState(loginResponse)
        }
    }

    companion object {

        private const val ARG_LOGIN_BY_PASSWORD_ALLOWED = "ARG_LOGIN_BY_PASSWORD_ALLOWED"
        private const val ARG_AUTO_LOGIN = "ARG_AUTO_LOGIN"

        /**
         * Both flags are kept in the arguments bundle so that they survive fragment recreation.
         */
        fun create(loginByPasswordAllowed: Boolean, autoLogin: Boolean): DeviceIdLoginFragment {
            val fragment = DeviceIdLoginFragment()
            Logger.i("DeviceIdLoginFragment: autoLogin $autoLogin loginByPasswordAllowed $loginByPasswordAllowed ")
            val args = Bundle()
            args.putBoolean(ARG_LOGIN_BY_PASSWORD_ALLOWED, loginByPasswordAllowed)
            args.putBoolean(ARG_AUTO_LOGIN, autoLogin)
            return fragment.apply { arguments = args }
        }
    }
}
