/*
 * Runs a card payment screen in one shared layout, drawn from the states that viewModel.state
 * emits: loading, ready to pay, permissions missing, and error. A StartPayment state launches the
 * SumUp payment activity, and the activity's result code is turned back into a view model call,
 * which in turn emits the next state. Bluetooth permissions are checked when CheckPermissions
 * arrives and requested through a launcher. If they are denied and no rationale should be shown, a
 * ConfirmDialog offers the app settings screen, and its answer comes back as a fragment result
 * under OPEN_SETTINGS_REQUEST_KEY. Subclasses supply viewModel, and create picks which subclass to
 * build.
 */
package com.telsaria.taxi.mobile.driver.ui.sumup

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResultListener
import com.telsaria.taxi.mobile.driver.App
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.delegates.FragmentViewBinder
import com.telsaria.taxi.mobile.driver.core.delegates.FragmentViewBindingProperty
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.manager.showDialogFragment
import com.telsaria.taxi.mobile.driver.core.ui.BaseFragment
import com.telsaria.taxi.mobile.driver.core.ui.SingleClickAdapter
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.ConfirmDialog
import com.telsaria.taxi.mobile.driver.core.utils.PaymentUtils
import com.telsaria.taxi.mobile.driver.core.utils.is31Api
import com.telsaria.taxi.mobile.driver.core.utils.isPermissionGranted
import com.telsaria.taxi.mobile.driver.core.utils.isShouldShowRationale
import com.telsaria.taxi.mobile.driver.databinding.FragmentSumupBinding
import java.util.UUID

abstract class BaseSumupFragment : BaseFragment() {

    companion object {

        const val OPEN_SETTINGS_REQUEST_KEY = "OPEN_SETTINGS_REQUEST_KEY"
        /**
         * Result code from the payment activity that handleSumupActivityResult routes to
         * viewModel.invalidToken.
         */
        const val RESULT_INVALID_TOKEN = 102

        /**
         * Static entry that feeds a permission map into the same private handler the launcher
         * callback uses.
         */
        @JvmStatic
        fun dispatchBluetoothPermissionsResult(fragment: BaseSumupFragment, permissions: Map<String, Boolean>) =
            fragment.handleBluetoothPermissionsResult(permissions)

        fun create(bookingId: UUID?): BaseSumupFragment {

            Logger.i("Open Sumup Fragment: $bookingId")

            // A null id gives a TestSumupFragment with no arguments; otherwise SumupFragment
            // receives the id under "BOOKING_ID".
            return if (bookingId == null) {
                TestSumupFragment()
            } else SumupFragment().apply {
                arguments = bundleOf("BOOKING_ID" to bookingId)
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment__sumup

    val binding: FragmentSumupBinding by FragmentViewBindingProperty(
        FragmentViewBinder(FragmentSumupBinding::class.java)::bind
    )

    abstract val viewModel: BaseSumupViewModel

    /**
     * Both launchers are registered as field initializers, during construction.
     * registerForActivityResult throws if it is called once the fragment is already created, so
     * these must not move into a later callback.
     */
    private val sumupLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ::handleSumupActivityResult
    )

    private val multiRuntimePermissionsLauncher =
        registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions(),
            ::handleBluetoothPermissionsResult
        )

    /**
     * When is31Api holds, the scan and connect permissions are required; otherwise only the legacy
     * BLUETOOTH permission is.
     */
    private val bluetoothPermissions = if (is31Api) {
        listOf(
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT
        )
    } else {
        listOf(Manifest.permission.BLUETOOTH)
    }

    private val appSettingsUri = Uri.parse("package:${App.instance.packageName}")

    /**
     * Requests nothing itself. Any missing permission makes the view model emit the
     * permissions-missing state; when all are granted, it goes straight to fetching credentials.
     */
    private fun checkBluetoothPermissions() {

        val deniedPermissions = bluetoothPermissions.filter {
            !isPermissionGranted(requireContext(), it)
        }

        if (deniedPermissions.isNotEmpty()) {
            viewModel.requestPermissionsState()
        } else {
            viewModel.getCredentials()
        }
    }

    private fun handleBluetoothPermissionsResult(permissions: Map<String,Boolean>) {

        // all on an empty map is true, so an empty result also moves on to credentials.
        if (permissions.values.all { it }){
            viewModel.getCredentials()
        } else if (!isShouldShowRationale(requireActivity(), permissions.keys.first())){
            showDialogFragment(
                ConfirmDialog.create(
                    title = getString(R.string.sumup_permissionDialog_title),
                    message = getString(R.string.sumup_permissionDialog_message),
                    positiveButtonTitle = getString(R.string.permissionsFragment_rationaleDialog_openSettingsButton),
                    requestKey = OPEN_SETTINGS_REQUEST_KEY
                )
            )
        }
    }

    private fun openApplicationSettings() {
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        intent.data = appSettingsUri
        startActivity(intent)
    }

    /**
     * Filters again at click time, so only permissions still missing at that moment are requested.
     */
    internal fun requestDeniedPermissions() {
        val deniedPermissions = bluetoothPermissions.filter {
            !isPermissionGranted(requireContext(), it)
        }

        multiRuntimePermissionsLauncher.launch(deniedPermissions.toTypedArray())
    }

    /**
     * Open so subclasses can override it. RESULT_CANCELED and RESULT_INVALID_TOKEN have their own
     * calls. Any other code reaches transactionError with the optional "ERROR_MESSAGE" extra,
     * which is null when there is no data or no such extra.
     */
    open fun handleSumupActivityResult(result: ActivityResult) {

        when (result.resultCode) {
            Activity.RESULT_CANCELED -> viewModel.transactionCancelled()
            RESULT_INVALID_TOKEN -> viewModel.invalidToken()
            else -> {
                val message = result.data?.getStringExtra("ERROR_MESSAGE")
                viewModel.transactionError(message)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered in onCreate so the answer is still delivered after the dialog or fragment is
        // recreated. A missing "REQUEST_RESULT" reads as 0, which is not BUTTON_POSITIVE (-1), so
        // settings open only on the positive button.
        setFragmentResultListener(OPEN_SETTINGS_REQUEST_KEY) { _, bundle ->
            bundle.getInt("REQUEST_RESULT").let { requestResult ->
                if (requestResult == DialogInterface.BUTTON_POSITIVE) {
                    openApplicationSettings()
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.closeButton.setOnClickListener(object : SingleClickAdapter() {
            override fun onOneClick(view: View?) {
                // Closing goes through the activity's normal back handling instead of removing the
                // fragment directly.
                activity?.onBackPressed()
            }
        })

        // Observed with viewLifecycleOwner, so states stop arriving once the view is destroyed.
        // Each state that shows actionButton sets a new click listener, which replaces the old
        // one, so the button always runs the current state's action.
        viewModel.state.observe(viewLifecycleOwner) { state ->
            when (state) {
                is BaseSumupViewModel.State.Loading -> {
                    binding.messageTextView.isVisible = false
                    binding.actionButton.isVisible = false
                    binding.loadingLayout.isVisible = true
                    binding.progressBar.startProgress()
                    binding.progressTitle.text = state.message
                }
                is BaseSumupViewModel.State.ReadyForPayment -> {
                    binding.loadingLayout.isVisible = false

                    if (state.message != null) {
                        binding.messageTextView.isVisible = true
                        binding.messageTextView.text = state.message
                    } else {
                        binding.messageTextView.isVisible = false
                    }

                    binding.actionButton.apply {
                        isVisible = true
                        text = state.actionButtonTitle
                    }

                    binding.actionButton.setOnClickListener(object : SingleClickAdapter() {
                        override fun onOneClick(view: View?) {
                            viewModel.runTransaction()
                        }
                    })
                }
                is BaseSumupViewModel.State.StartPayment -> {
                    // Leaves the views as they were while the payment activity runs; its outcome
                    // returns through handleSumupActivityResult.
                    val intent = PaymentUtils.SumUp.createSumupPaymentIntent(state.paymentData)
                    sumupLauncher.launch(intent)
                }
                is BaseSumupViewModel.State.CheckPermissions -> {
                    // Also leaves the views untouched; checkBluetoothPermissions replies by making
                    // the view model emit a new state.
                    checkBluetoothPermissions()
                }
                is BaseSumupViewModel.State.PermissionsNotGranted -> {
                    binding.loadingLayout.isVisible = false

                    binding.messageTextView.isVisible = true
                    binding.messageTextView.text =
                        getString(R.string.sumup_requestPermissions_message)

                    binding.actionButton.apply {
                        isVisible = true
                        text = getString(R.string.sumup_requestPermissions_actionButton_title)
                    }

                    binding.actionButton.setOnClickListener(object : SingleClickAdapter() {
                        override fun onOneClick(view: View?) {
                            // Launches the runtime permission request; the answer arrives in
                            // handleBluetoothPermissionsResult.
                            requestDeniedPermissions()
                        }
                    })
                }
                is BaseSumupViewModel.State.SumUpError -> {
                    binding.loadingLayout.isVisible = false

                    binding.messageTextView.isVisible = true
                    binding.messageTextView.text = state.message

                    binding.actionButton.apply {
                        isVisible = true
                        text = getString(R.string.sumup_actionButton_retryTitle)
                    }

                    binding.actionButton.setOnClickListener(object : SingleClickAdapter() {
                        override fun onOneClick(view: View?) {
                            // Retry runs whatever action the error state carries, so the view
                            // model decides which step to repeat.
                            state.action.invoke()
                        }
                    })
                }
            }
        }
    }
}
