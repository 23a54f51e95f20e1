/*
 * Shows a login-time screen for choosing a Bluetooth device of one type, reusing the
 * base-conditions layout and embedding SelectDeviceFragment as its content. The device type is
 * passed as a serializable argument by create and read when the view model is first built by its
 * factory. onCreateView inflates and binds the layout. onViewCreated sets the title and message,
 * hides both action buttons and collects the view model's pairing state. Loading shows a progress
 * message, success triggers the activity's back press, and an error shows a message dialog.
 */
package com.telsaria.taxi.mobile.driver.comcab.ui.start.bluetooth

import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewbinding.ViewBinding
import com.telsaria.taxi.mobile.driver.comcab.db.data.enums.BluetoothDeviceType
import com.telsaria.taxi.mobile.driver.comcab.ui.start.bluetooth.vm.LoginSelectDeviceViewModel
import com.telsaria.taxi.mobile.driver.comcab.ui.start.bluetooth.vm.LoginSelectDeviceViewModelFactory
import com.telsaria.taxi.mobile.driver.core.delegates.FragmentViewBinder
import com.telsaria.taxi.mobile.driver.core.manager.showDialogFragment
import com.telsaria.taxi.mobile.driver.core.ui.BaseFragment
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.MessageDialog
import com.telsaria.taxi.mobile.driver.core.utils.hideProgress
import com.telsaria.taxi.mobile.driver.core.utils.mainActivity
import com.telsaria.taxi.mobile.driver.core.utils.showProgress
import com.telsaria.taxi.mobile.driver.databinding.FragmentBaseConditionsBinding
import com.telsaria.taxi.mobile.driver.v2.comcab.R
import kotlinx.coroutines.launch

class LoginSelectBluetoothDeviceFragment: BaseFragment() {
    companion object {
        private const val DEVICE_TYPE = "DEVICE_TYPE"
        /**
         * The fragment must be built through this method, because the view model factory reads
         * DEVICE_TYPE with requireArguments and casts it to a non-null type.
         */
        fun create(deviceType: BluetoothDeviceType): LoginSelectBluetoothDeviceFragment {
            return LoginSelectBluetoothDeviceFragment().apply {
                arguments = bundleOf(
                    DEVICE_TYPE to deviceType
                )
            }
        }
    }

    /**
     * Renaming the getter avoids a JVM signature clash: the property's default getter would be
     * getViewModel(), which the explicit function below already declares.
     */
    @get:JvmName("viewModelByDelegate")
    private val viewModel: LoginSelectDeviceViewModel by viewModels {
        // A missing bundle makes requireArguments throw IllegalStateException, and a missing key
        // makes the cast of null fail.
        val deviceType = requireArguments().getSerializable(DEVICE_TYPE) as BluetoothDeviceType
        LoginSelectDeviceViewModelFactory(deviceType)
    }

    private lateinit var binding: FragmentBaseConditionsBinding

    override fun getLayoutId(): Int = R.layout.fragment__base_conditions

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Cloning the inflater with a ContextThemeWrapper applies LoginSettingsTheme to this
        // layout only and leaves the activity's theme unchanged.
        val localInflater = inflater.cloneInContext(
            ContextThemeWrapper(activity, R.style.LoginSettingsTheme)
        )
        val view = localInflater.inflate(getLayoutId(), container, false)

        view?.let {
            var viewBinding: ViewBinding? = null

            // Drop the cached binding when the view lifecycle ends
            viewLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    viewBinding = null
                    viewLifecycleOwner.lifecycle.removeObserver(this)
                }
            })

            var element = viewBinding
            if (element == null) {
                // The binder is created for FragmentBaseConditionsBinding, so the cast below holds
                // for the bound view.
                element = FragmentViewBinder(FragmentBaseConditionsBinding::class.java).bind(this, it)
                viewBinding = element
            }
            // binding is lateinit and only set here, so onViewCreated relies on inflation having
            // returned a view.
            binding = element as FragmentBaseConditionsBinding
        }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.titleTextView.setText(R.string.selectDeviceFragment_title)
        binding.messageTextView.setText(getMessageResId())
        binding.updateServicesButton.visibility = View.GONE
        binding.allowButton.visibility = View.GONE

        // replace keeps a single SelectDeviceFragment in the container each time the view is
        // recreated. commitAllowingStateLoss still commits after state is saved, at the cost of
        // that change not being restored.
        childFragmentManager.beginTransaction()
            .replace(R.id.contentContainer, SelectDeviceFragment.create())
            .commitAllowingStateLoss()

        lifecycleScope.launch {
            // Collection is cancelled when the view drops below STARTED and restarts on return, so
            // progress and dialogs are never shown while the screen is stopped.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.pairingState.collect { screenState ->
                        when (screenState) {
                            is ScreenState.Loading -> {
                                showProgress(
                                    getString(R.string.selectDeviceFragment_pairingProgress)
                                )
                            }
                            is ScreenState.Empty -> {
                                // Empty means no pairing is running, so only the progress
                                // indicator needs clearing.
                                hideProgress()
                            }
                            is ScreenState.Success<*> -> {
                                hideProgress()
                                // After a successful pairing the screen leaves through the
                                // activity's back handling.
                                mainActivity().onBackPressed()
                            }
                            is ScreenState.Error -> {
                                hideProgress()
                                // The screen stays open after a failure, so the driver can pick a
                                // device again.
                                showDialogFragment(
                                    MessageDialog.create(
                                        message = getString(R.string.selectDeviceFragment_pairingFailed)
                                    )
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    private fun getMessageResId(): Int {
        // Any type other than TAXIMETER or TERMINAL falls through to the printer message.
        return when(getViewModel().deviceType) {
            BluetoothDeviceType.TAXIMETER -> {
                R.string.selectDeviceFragment_messageTaximeter
            }
            BluetoothDeviceType.TERMINAL -> {
                R.string.selectDeviceFragment_messageTerminal
            }
            else -> {
                R.string.selectDeviceFragment_messagePrinter
            }
        }
    }

    /**
     * Returns the delegate's instance, so the first call builds it through the factory and needs
     * the arguments set by create.
     */
    fun getViewModel(): LoginSelectDeviceViewModel {
        return viewModel
    }
}
