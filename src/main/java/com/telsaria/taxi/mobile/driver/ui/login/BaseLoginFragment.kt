/*
 * Provides a shared shell for login screens: it inflates a base layout, puts the subclass's
 * content view inside its contentLayout, and wires the buttons for login, debt payment, QR
 * scanning and calling the controller. Subclasses supply login() and react through onQrCode and
 * onDriverDisconnectConfirmed. The state methods onLoadingState, onSuccessState and onErrorState
 * switch view visibility and hand loading, navigation and driver-state requests to a
 * LoginContainerViewModel scoped to the parent fragment. Results for debt payment and disconnect
 * confirmation arrive on the main activity's fragment manager and lead back into login() or
 * onDriverDisconnectConfirmed().
 */
package com.telsaria.taxi.mobile.driver.ui.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.delegates.FragmentViewBinder
import com.telsaria.taxi.mobile.driver.core.delegates.FragmentViewBindingProperty
import com.telsaria.taxi.mobile.driver.core.injector.extActivityViewModels
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.manager.PreferencesManager
import com.telsaria.taxi.mobile.driver.core.manager.showDialogFragment
import com.telsaria.taxi.mobile.driver.core.ui.BaseFragment
import com.telsaria.taxi.mobile.driver.core.ui.SingleClickAdapter
import com.telsaria.taxi.mobile.driver.core.utils.mainActivity
import com.telsaria.taxi.mobile.driver.core.utils.openBrowser
import com.telsaria.taxi.mobile.driver.databinding.FragmentLoginBaseBinding
import com.telsaria.taxi.mobile.driver.network.pojo.auth.LoginResponse
import com.telsaria.taxi.mobile.driver.network.pojo.auth.enums.LoginStatus
import com.telsaria.taxi.mobile.driver.ui.login.dialogs.DriverDisconnectConfirmationDialog
import com.telsaria.taxi.mobile.driver.ui.login.vm.LoginContainerViewModel
import com.telsaria.taxi.mobile.driver.ui.main.vm.TelephonyViewModel
import java.util.UUID

/**
 * Key handed to openPayBalance and listened for in onViewCreated, so a payment result under it
 * starts a new login attempt.
 */
private const val PAY_BALANCE_SUCCESS_REQUEST_KEY = "PAY_BALANCE_SUCCESS_REQUEST_KEY"

abstract class BaseLoginFragment : BaseFragment() {

    //region Abstract members
    abstract fun login()

    /**
     * Receives the contentLayout container as parent; onCreateView appends the returned view to
     * it, and null leaves the container empty.
     */
    abstract fun getContentLayoutId(parent: ViewGroup): View?
    //endregion

    //region Properties
    override fun getLayoutId(): Int = R.layout.fragment__login_base

    /**
     * Used only by the call-controller button.
     */
    private val telephonyViewModel by extActivityViewModels<TelephonyViewModel>()
    /**
     * Scoped to the parent fragment, so this fragment and its parent share one instance;
     * requireParentFragment throws if this fragment is not nested when first accessed.
     */
    val containerViewModel by viewModels<LoginContainerViewModel>({ requireParentFragment() })

    /**
     * Binds the base layout that all subclasses share; subclass content lives inside its
     * contentLayout.
     */
    val baseContentBinding: FragmentLoginBaseBinding by FragmentViewBindingProperty(
        FragmentViewBinder(FragmentLoginBaseBinding::class.java)::bind
    )

    /**
     * Built in onCreate before any click listener exists, so launchScanQr always finds it
     * initialised.
     */
    private lateinit var scanQrObserver: ScanQrObserver
    //endregion

    //region Lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The observer is added in onCreate because an ActivityResultRegistry registration tied to
        // a lifecycle owner throws once that owner has reached STARTED.
        scanQrObserver = ScanQrObserver(
            requireContext(),
            requireActivity().activityResultRegistry,
            onQrCodeScanned = {
                Logger.d("Qr code scanned $it")
                onQrCode(it)
            }
        )
        lifecycle.addObserver(scanQrObserver)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        view?.let { rootView ->
            val contentFrameLayout: LinearLayout = rootView.findViewById<LinearLayout>(R.id.contentLayout)!!
            getContentLayoutId(contentFrameLayout)?.let { layoutView ->
                contentFrameLayout.addView(layoutView)
            }
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(baseContentBinding) {
            // Settings stays hidden until onErrorState re-enables it.
            toolbarView.hideSettingsButton()
            loginButton.setOnClickListener(object : SingleClickAdapter() {
                override fun onOneClick(v: View?) {
                    login()
                }
            })

            payDebtButton.setOnClickListener(object : SingleClickAdapter() {
                override fun onOneClick(v: View?) {
                    Logger.d("Pay balance click")
                    payBalance()
                }
            })

            scanQrButton.setOnClickListener(object : SingleClickAdapter() {
                override fun onOneClick(v: View?) {
                    Logger.d("Scan Qr button click")
                    scanQrObserver.launchScanQr()
                }
            })
            callControllerButton.setOnClickListener(object : SingleClickAdapter() {
                override fun onOneClick(v: View?) {
                    Logger.d("Call controller button click")
                    telephonyViewModel.directCallToController()
                }
            })
            // The Android ID stays visible in both the default and the error state.
            deviceIdTextView.text = PreferencesManager.Common.ApplicationInfo.androidId
        }
        // Results must be set with these keys on the activity's supportFragmentManager to reach
        // here; tying them to viewLifecycleOwner limits delivery to this view's lifetime, and a
        // later registration under the same key replaces this one.
        mainActivity(this).supportFragmentManager.setFragmentResultListener(
            "DriverDisconnectConfirmationDialog_SUCCESS_REQUEST_KEY",
            viewLifecycleOwner
        ) { _, _ -> onDriverDisconnectConfirmed() }
        mainActivity(this).supportFragmentManager.setFragmentResultListener(
            PAY_BALANCE_SUCCESS_REQUEST_KEY,
            viewLifecycleOwner
        ) { _, _ -> login() }
    }
    //endregion

    //region Payment
    private fun payBalance() {
        // Passing the key lets the payment flow report success to the listener registered in
        // onViewCreated, which retries login.
        containerViewModel.openPayBalance(PAY_BALANCE_SUCCESS_REQUEST_KEY)
    }
    //endregion

    //region Ui handlers
    open fun onQrCode(qr: String) {
    }

    open fun onDriverDisconnectConfirmed() {
    }

    open fun onDefaultState() {
        with(baseContentBinding) {
            loginButton.visibility = View.VISIBLE
            callControllerButton.visibility = View.GONE
            updateButton.visibility = View.GONE
            deviceIdTextView.visibility = View.VISIBLE
        }
    }

    /**
     * Starts from a generic error layout and then applies status-specific overrides, so the debt
     * and update cases can hide or reveal buttons set above.
     */
    open fun onErrorState(loginResponse: LoginResponse? = null) {
        containerViewModel.hideLoading()
        with(baseContentBinding) {
            toolbarView.onSettingsButtonClick { containerViewModel.openSettings() }
            toolbarView.visibility = View.VISIBLE
            loginButton.visibility = View.VISIBLE
            payDebtButton.visibility = View.GONE
            updateButton.visibility = View.GONE
            callControllerButton.updateCallControllerButtonVisibility()
            deviceIdTextView.visibility = View.VISIBLE
            errorMessageView.visibility = View.VISIBLE

            val errorMessage = loginResponse?.message
            // A null response or a blank message shows the network error and relabels the login
            // button to try again; otherwise the server message is shown with its status.
            if (errorMessage.isNullOrBlank()) {
                errorMessageView.onNetworkError()
                loginButton.setText(R.string.loginFragment_tryAgainButton)
            } else {
                errorMessageView.setErrorStatus(loginResponse?.loginStatus, errorMessage)
            }

            loginResponse?.loginStatus?.let { loginStatus ->
                when (loginStatus) {
                    // Update required: login is replaced by the update button, which opens the
                    // application link when one is given and otherwise defers to updateRequired.
                    LoginStatus.LOGIN_ERROR_UPDATE -> {
                        loginButton.visibility = View.GONE
                        updateButton.visibility = View.VISIBLE
                        if (!loginResponse.applicationLink.isNullOrBlank()) {
                            updateButton.setOnClickListener(object : SingleClickAdapter() {
                                override fun onOneClick(v: View?) {
                                    openBrowser(loginResponse.applicationLink!!, getString(R.string.updateFragment_unable_to_update)) {
                                        callControllerButton.updateCallControllerButtonVisibility()
                                    }
                                }
                            })
                        } else {
                            updateButton.setOnClickListener(object : SingleClickAdapter() {
                                override fun onOneClick(v: View?) {
                                    containerViewModel.updateRequired(true, null, null)
                                }
                            })
                        }
                    }
                    // Only this status reveals the payment button, which is hidden above for every
                    // other error.
                    LoginStatus.LOGIN_ERROR_DRIVER_HAS_DEBT -> payDebtButton.visibility = View.VISIBLE
                    else -> {}
                }
            }
        }
    }

    private fun View.updateCallControllerButtonVisibility() {
        // A null or empty remote controller number hides the button; any other value shows it.
        visibility = if (PreferencesManager.Common.Remote.Settings.controllerNumber.isNullOrEmpty()) View.GONE
        else View.VISIBLE
    }

    /**
     * INVISIBLE rather than GONE keeps the error message's space, so the layout does not shift
     * while loading.
     */
    fun onLoadingState() {
        with(baseContentBinding) {
            toolbarView.hideSettingsButton()
            errorMessageView.visibility = View.INVISIBLE
        }
        containerViewModel.showLoading()
    }

    open fun onSuccessState(loginResponse: LoginResponse) {
        // SUCCESS hands off to getDriverState; CONFIRMATION_REQUIRED resets the screen, stops
        // loading and asks the driver to confirm using the server message; every other status,
        // including error statuses, goes to onErrorState.
        when (loginResponse.loginStatus) {
            LoginStatus.SUCCESS -> containerViewModel.getDriverState()
            LoginStatus.CONFIRMATION_REQUIRED -> {
                onDefaultState()
                containerViewModel.hideLoading()

                showDialogFragment(
                    DriverDisconnectConfirmationDialog.create(loginResponse.message)
                )
            }
            else -> onErrorState(loginResponse)
        }
    }
    //endregion

    //region Helpers
    class ScanQrObserver(
        private val context: Context,
        private val registry: ActivityResultRegistry,
        private val onQrCodeScanned: (String) -> Unit
    ) : DefaultLifecycleObserver {

        private lateinit var scanQrIntent: Intent
        private lateinit var scanQrLauncher: ActivityResultLauncher<Intent>

        /**
         * A random key per onCreate gives each observer its own registry entry, and registering
         * with owner removes it when that lifecycle is destroyed. Only RESULT_OK with a non-null
         * BARCODE_DATA string extra reaches the callback; cancelled scans and missing extras are
         * dropped.
         */
        override fun onCreate(owner: LifecycleOwner) {
            scanQrIntent = Intent(context, ScanQrActivity::class.java)
            scanQrLauncher = registry.register(
                UUID.randomUUID().toString(),
                owner,
                ActivityResultContracts.StartActivityForResult()
            ) { activityResult ->
                if (activityResult.resultCode == Activity.RESULT_OK) {
                    activityResult.data?.getStringExtra("BARCODE_DATA")?.let { qr ->
                        onQrCodeScanned.invoke(qr)
                    }
                }
            }
        }

        /**
         * Valid only after the owner's onCreate has run; earlier calls throw because the lateinit
         * fields are still unset.
         */
        fun launchScanQr() {
            scanQrLauncher.launch(scanQrIntent)
        }
    }

    companion object {
        // Entry points of the fragment results for BaseLoginResultListener.
        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun onDisconnectResult(fragment: BaseLoginFragment, requestKey: String, bundle: Bundle) =
            fragment.onDriverDisconnectConfirmed()

        /**
         * Ignores the key and bundle and simply retries login(), matching the payment listener in
         * onViewCreated.
         */
        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun onLoginResult(fragment: BaseLoginFragment, requestKey: String, bundle: Bundle) = fragment.login()
    }
    //endregion
}
