/*
 * A password login screen that supplies its own content layout to the base login flow, pre-fills
 * the login field and checks both fields before asking the view model to log in. The view model's
 * state LiveData drives the screen: loading, success, error and empty states map to the base class
 * handlers. A success that needs a vehicle choice is routed to vehicle selection instead of the
 * default success handling. The binding is created in getContentLayoutId, which must run before
 * onViewCreated reads it.
 */
package com.telsaria.taxi.mobile.driver.ui.login

import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.manager.PreferencesManager
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.utils.TextChangedAdapter
import com.telsaria.taxi.mobile.driver.core.utils.onEditorAction
import com.telsaria.taxi.mobile.driver.core.utils.shake
import com.telsaria.taxi.mobile.driver.core.utils.systemKeyboard
import com.telsaria.taxi.mobile.driver.databinding.FragmentLoginPasswordBinding
import com.telsaria.taxi.mobile.driver.network.pojo.auth.LoginResponse
import com.telsaria.taxi.mobile.driver.network.pojo.auth.enums.LoginStatus
import com.telsaria.taxi.mobile.driver.ui.login.vm.PasswordLoginViewModel

class PasswordLoginFragment : BaseLoginFragment() {

    companion object {
        private const val ARG_DRIVER_CALLSIGN = "ARG_DRIVER_CALLSIGN"
        /**
         * A null callsign is still stored in the bundle, so onViewCreated falls back to the saved
         * login.
         */
        fun create(callsign: String? = null): PasswordLoginFragment {
            return PasswordLoginFragment().apply {
                arguments = bundleOf(ARG_DRIVER_CALLSIGN to callsign)
            }
        }
    }

    private var bindingRef: FragmentLoginPasswordBinding? = null
    /**
     * Throws if read before getContentLayoutId inflates the layout or after onDestroy clears it.
     */
    private val binding: FragmentLoginPasswordBinding get() = bindingRef!!

    private val viewModel: PasswordLoginViewModel by viewModels()

    /**
     * Checks login before password and stops at the first blank field, so only one field shows an
     * error at a time. Blank covers null, empty and whitespace-only text.
     */
    private fun validate(): Boolean {
        val login = binding.loginEditText.text
        if (login.isNullOrBlank()) {
            binding.loginTextInputLayout.error =
                getString(R.string.passwordLoginFragment_emptyLoginMsg)
            binding.loginTextInputLayout.shake(binding.loginEditText)
            return false
        }

        val password = binding.passwordEditText.text
        if (password.isNullOrBlank()) {
            binding.passwordTextInputLayout.error =
                getString(R.string.passwordLoginFragment_emptyPasswordMsg)
            binding.passwordTextInputLayout.shake(binding.passwordEditText)
            return false
        }

        return true
    }

    /**
     * The raw field text is sent untrimmed. A failed check only relabels the base login button
     * with its retry text.
     */
    override fun login() {
        if (validate()) {
            binding.passwordEditText.systemKeyboard(View.GONE)
            viewModel.login(
                binding.loginEditText.text.toString(),
                binding.passwordEditText.text.toString()
            )
        } else {
            baseContentBinding.loginButton.setText(R.string.loginFragment_tryAgainButton)
        }
    }

    override fun onDestroy() {
        bindingRef = null
        super.onDestroy()
    }

    /**
     * Lets the view model react to the confirmed disconnect, then retries with the current field
     * values.
     */
    override fun onDriverDisconnectConfirmed() {
        viewModel.onDriverDisconnectConfirmed()
        login()
    }

    override fun onSuccessState(loginResponse: LoginResponse) {
        if (loginResponse.loginStatus == LoginStatus.SELECT_VEHICLE) {
            containerViewModel.selectVehicleLoginFragment(
                loginResponse.vehicles ?: arrayListOf(),
                loginResponse.qrCodeAvailable,
                loginResponse.login,
                loginResponse.password
            )
        } else {
            super.onSuccessState(loginResponse)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onDefaultState()


        // setup views
        binding.loginEditText.apply {
            // The argument wins over the saved preference, which is used only when the argument is
            // missing or null. If both are null, the field is left unchanged.
            val driverCallSign = requireArguments().getString(ARG_DRIVER_CALLSIGN)
                ?: PreferencesManager.Common.Login.login
            driverCallSign?.let { setText(it) }

            addTextChangedListener(object : TextChangedAdapter() {
                override fun afterTextChanged(s: Editable?) {
                    // Clears the error set by validate as soon as the user edits the field.
                    binding.loginTextInputLayout.error = null
                }
            })
        }
        binding.passwordEditText.apply {
            // The keyboard Go action takes the same path as the login button.
            onEditorAction(EditorInfo.IME_ACTION_GO) { login() }
            addTextChangedListener(object : TextChangedAdapter() {
                override fun afterTextChanged(s: Editable?) {
                    binding.passwordTextInputLayout.error = null
                }
            })
        }

        // setup observers
        viewModel.state.observe(viewLifecycleOwner) { state ->
            Logger.i("State = $state")
            when {
                state is ScreenState.Loading -> onLoadingState()
                // A success whose data is not a LoginResponse is ignored.
                state is ScreenState.Success<*> -> (state.data as? LoginResponse)?.let {
                    onSuccessState(it)
                }
                state is ScreenState.Error -> onErrorState()
                // An empty result is shown the same way as an error.
                state is ScreenState.Empty -> onErrorState()
            }
        }
    }

    override fun getContentLayoutId(parent: ViewGroup): ConstraintLayout {
        // The layout is not attached here, so the caller places the returned root.
        bindingRef =
            FragmentLoginPasswordBinding.inflate(LayoutInflater.from(requireContext()), parent, false)
        return binding.root
    }
}
