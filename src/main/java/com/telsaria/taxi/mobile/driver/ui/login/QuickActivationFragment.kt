package com.telsaria.taxi.mobile.driver.ui.login

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.viewModels
import com.google.android.material.textfield.TextInputEditText
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.manager.showDialogFragment
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.ui.SingleClickAdapter
import com.telsaria.taxi.mobile.driver.core.utils.mainActivity
import com.telsaria.taxi.mobile.driver.databinding.FragmentQuickActivationBinding
import com.telsaria.taxi.mobile.driver.network.pojo.auth.LoginResponse
import com.telsaria.taxi.mobile.driver.ui.login.dialogs.AddDriverDialog
import com.telsaria.taxi.mobile.driver.ui.login.vm.QuickActivationViewModel

/**
 * Activates the device with a vehicle callsign, the callsigns of its drivers and a password.
 */
class QuickActivationFragment : BaseLoginFragment() {

    private var bindingRef: FragmentQuickActivationBinding? = null
    private val binding: FragmentQuickActivationBinding get() = bindingRef!!

    private val viewModel: QuickActivationViewModel by viewModels()

    override fun getContentLayoutId(parent: ViewGroup): View {
        bindingRef = FragmentQuickActivationBinding.inflate(LayoutInflater.from(requireContext()), parent, false)
        return binding.root
    }

    override fun onDestroy() {
        bindingRef = null
        super.onDestroy()
    }

    override fun login() {
        viewModel.requestQuickActivation(
            binding.vehicleCallsign.text?.toString()?.trim().orEmpty(),
            binding.password.text?.toString().orEmpty()
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onDefaultState()

        val openAddDriver = object : SingleClickAdapter() {
            override fun onOneClick(view: View?) {
                viewModel.openAddDriverDialog()
            }
        }
        binding.addDriverButton.setOnClickListener(openAddDriver)
        binding.driversCallsigns.setOnClickListener(openAddDriver)
        binding.password.setOnEditorActionListener { v, actionId, event ->
            onPasswordEditorAction(binding.password, this, v, actionId, event)
        }

        mainActivity(this).supportFragmentManager.setFragmentResultListener(
            AddDriverDialog.ADD_DIALOG_REQUEST_KEY,
            viewLifecycleOwner
        ) { requestKey, bundle -> onAddDialogResult(this, requestKey, bundle) }

        viewModel.state.observe(viewLifecycleOwner) { state ->
            Logger.i("State = $state")
            when (state) {
                is ScreenState.Loading -> onLoadingState()
                // An activation answered without a login response has only registered the
                // device, so the login steps are asked again.
                is ScreenState.Success<*> -> (state.data as? LoginResponse)?.let { onSuccessState(it) }
                    ?: containerViewModel.getLoginSteps()
                is ScreenState.Error -> onErrorState(LoginResponse(message = state.msg))
                is ScreenState.Empty -> onErrorState()
                is QuickActivationViewModel.State.IncorrectInputsState -> with(binding) {
                    vehicleCallsignInput.error = state.vehicleError
                    driverCallsignsInput.error = state.driversError
                    passwordInput.error = state.passwordError
                }
                is QuickActivationViewModel.State.AddDriverState ->
                    showDialogFragment(AddDriverDialog.create(ArrayList(state.callsigns)))
                is QuickActivationViewModel.State.UpdateCallsignsState -> {
                    binding.driversCallsigns.setText(state.callsigns)
                    binding.driverCallsignsInput.error = null
                }
            }
        }
    }

    companion object {

        @JvmStatic
        fun onAddDialogResult(fragment: QuickActivationFragment, requestKey: String, bundle: Bundle) {
            @Suppress("UNCHECKED_CAST", "DEPRECATION")
            val callsigns = bundle.getSerializable(AddDriverDialog.ADD_DIALOG_RESULT_KEY) as? List<String> ?: return
            Logger.d("$requestKey: $callsigns")
            fragment.viewModel.updateCallsigns(callsigns)
        }

        /**
         * The keyboard's Done or Go action on the password field submits like the login button.
         */
        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun onPasswordEditorAction(
            editText: TextInputEditText,
            fragment: QuickActivationFragment,
            v: TextView?,
            actionId: Int,
            event: KeyEvent?
        ): Boolean {
            if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO) {
                fragment.login()
                return true
            }
            return false
        }
    }
}
