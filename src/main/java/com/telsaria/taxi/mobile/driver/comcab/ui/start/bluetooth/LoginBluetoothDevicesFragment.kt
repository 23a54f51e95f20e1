/*
 * Login-flow screen that shows which Bluetooth taximeter, terminal and printer are selected and
 * lets the driver check their connections before moving on. onCreateView inflates the shared
 * conditions layout with a themed inflater, fills its view stub with the device list and keeps a
 * binding for each. onViewCreated wires clicks and observes two LiveData streams from
 * LoginDevicesViewModel. The device-list state switches between the list and a Bluetooth-off
 * message. The connection-check state drives a progress indicator, a failure dialog, or advancing
 * through the activity view model. A broadcast receiver, active only between onResume and onPause,
 * reloads the devices whenever the adapter state changes.
 */
package com.telsaria.taxi.mobile.driver.comcab.ui.start.bluetooth

import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.createViewModelLazy
import androidx.fragment.app.viewModels
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.telsaria.taxi.mobile.driver.comcab.core.utils.deviceName
import com.telsaria.taxi.mobile.driver.comcab.db.data.enums.BluetoothDeviceType
import com.telsaria.taxi.mobile.driver.comcab.ui.ComcabMainActivityViewModel
import com.telsaria.taxi.mobile.driver.comcab.ui.start.bluetooth.vm.LoginDevicesViewModel
import com.telsaria.taxi.mobile.driver.core.delegates.FragmentViewBinder
import com.telsaria.taxi.mobile.driver.core.injector.viewModelInjector
import com.telsaria.taxi.mobile.driver.core.manager.showDialogFragment
import com.telsaria.taxi.mobile.driver.core.ui.BaseFragment
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.ui.SingleClickAdapter
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.MessageDialog
import com.telsaria.taxi.mobile.driver.core.utils.hideProgress
import com.telsaria.taxi.mobile.driver.core.utils.showProgress
import com.telsaria.taxi.mobile.driver.databinding.FragmentBaseConditionsBinding
import com.telsaria.taxi.mobile.driver.ui.MainActivityViewModel
import com.telsaria.taxi.mobile.driver.v2.comcab.R
import com.telsaria.taxi.mobile.driver.v2.comcab.databinding.LayoutBluetoothDevicesBinding
import kotlin.reflect.KClass

class LoginBluetoothDevicesFragment : BaseFragment() {
    companion object {
        fun create() = LoginBluetoothDevicesFragment()
    }

    /**
     * Binding of the outer conditions layout. It is set in onCreateView and read in onViewCreated,
     * so it is only valid after onCreateView has run.
     */
    private lateinit var binding: FragmentBaseConditionsBinding

    /**
     * Binding of the device list inflated into the content stub; it holds the three device rows
     * and the Bluetooth-off message.
     */
    private lateinit var devicesBinding: LayoutBluetoothDevicesBinding

    /**
     * Resolved on first use, so requireActivity is only called once the fragment is attached. The
     * instance is cast to ComcabMainActivityViewModel because the click handlers call its
     * showSelectDeviceScreen and onBluetoothDevicesSelected.
     */
    private val activityViewModel by lazy {
        // The registered replacement class is used when present, the base activity view model otherwise
        @Suppress("UNCHECKED_CAST")
        val viewModelClass = viewModelInjector.typesMap[MainActivityViewModel::class] as KClass<MainActivityViewModel>?
            ?: MainActivityViewModel::class
        // Using the activity's store and factory means this fragment shares one instance with the
        // activity and with any other fragment that asks the same store for that class.
        createViewModelLazy(
            viewModelClass,
            { requireActivity().viewModelStore },
            factoryProducer = { requireActivity().defaultViewModelProviderFactory }
        ).value as ComcabMainActivityViewModel
    }

    private val viewModel by viewModels<LoginDevicesViewModel>()

    /**
     * Lazy, so onResume registers and onPause unregisters the very same receiver instance.
     */
    private val receiver by lazy {
        object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                viewModel.refreshDevices()
            }
        }
    }

    override fun getLayoutId() = R.layout.fragment__base_conditions

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Views inflated through this wrapper take their theme attributes from LoginSettingsTheme
        // instead of the activity theme.
        val wrappedContext = ContextThemeWrapper(activity, R.style.LoginSettingsTheme)
        val wrappedInflater = inflater.cloneInContext(wrappedContext)
        return wrappedInflater.inflate(getLayoutId(), container, false)?.apply {
            // Local holder captured by the observer below; it is cleared when the view lifecycle
            // is destroyed, and the observer removes itself so it runs only once.
            var baseBinding: FragmentBaseConditionsBinding? = null
            viewLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    baseBinding = null
                    viewLifecycleOwner.lifecycle.removeObserver(this)
                }
            })
            binding = baseBinding
                ?: FragmentViewBinder(FragmentBaseConditionsBinding::class.java)
                    .bind(this@LoginBluetoothDevicesFragment, this)
                    .also { baseBinding = it }

            // The base layout must contain this stub, or the !! throws. The layout resource has to
            // be set before inflate, because a stub can be inflated only once.
            val contentStub = findViewById<ViewStub>(R.id.contentViewStub)!!
            contentStub.setLayoutResource(R.layout.layout__bluetooth_devices)
            contentStub.inflate().let {
                var contentBinding: LayoutBluetoothDevicesBinding? = null
                viewLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
                    override fun onDestroy(owner: LifecycleOwner) {
                        contentBinding = null
                        viewLifecycleOwner.lifecycle.removeObserver(this)
                    }
                })
                devicesBinding = contentBinding
                    ?: FragmentViewBinder(LayoutBluetoothDevicesBinding::class.java)
                        .bind(this@LoginBluetoothDevicesFragment, it)
                        .also { created -> contentBinding = created }
            }
        }
    }

    /**
     * Unregistering here balances the registration in onResume, so the receiver listens only while
     * the screen is resumed.
     */
    override fun onPause() {
        requireActivity().unregisterReceiver(receiver)
        super.onPause()
    }

    override fun onResume() {
        requireActivity().registerReceiver(receiver, IntentFilter().apply {
            // This is the action broadcast by BluetoothAdapter when the adapter turns on or off,
            // which is what lets the list flip to the Bluetooth-off message.
            addAction("android.bluetooth.adapter.action.STATE_CHANGED")
        })
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.titleTextView.setText(R.string.loginDevicesFragment_title)
        binding.messageTextView.setText(R.string.loginDevicesFragment_message)
        // This screen has no services-update step, so that button of the shared layout stays
        // hidden.
        binding.updateServicesButton.isVisible = false

        binding.allowButton.apply {
            text = getString(R.string.loginDevicesFragment_setupButton)

            setOnClickListener(object : SingleClickAdapter() {
                override fun onOneClick(view: View?) {
                    // The result does not come back here; it arrives through
                    // checkDevicesConnectionState, observed further down.
                    viewModel.checkDevicesConnection()
                }
            })
        }

        // Each row opens the selection screen for its own device type through the activity view
        // model; SingleClickAdapter keeps repeated taps to a single call.
        devicesBinding.taximeterLayout.setOnClickListener(object : SingleClickAdapter() {
            override fun onOneClick(view: View?) {
                activityViewModel.showSelectDeviceScreen(BluetoothDeviceType.TAXIMETER)
            }
        })
        devicesBinding.terminalLayout.setOnClickListener(object : SingleClickAdapter() {
            override fun onOneClick(view: View?) {
                activityViewModel.showSelectDeviceScreen(BluetoothDeviceType.TERMINAL)
            }
        })
        devicesBinding.printerLayout.setOnClickListener(object : SingleClickAdapter() {
            override fun onOneClick(view: View?) {
                activityViewModel.showSelectDeviceScreen(BluetoothDeviceType.PRINTER)
            }
        })

        // Success shows the list and the continue button. BluetoothOff hides the list and makes
        // the button invisible, keeping its layout space. Any other state leaves the views
        // unchanged.
        viewModel.state.observe(viewLifecycleOwner) { state ->
            if (state is ScreenState.Success<*>) {
                devicesBinding.errorMessageContainer.isVisible = false
                devicesBinding.scrollView.isVisible = true
                binding.allowButton.isVisible = true

                // Selected devices are indexed by device type id
                @Suppress("UNCHECKED_CAST")
                val devices = state.data as? List<BluetoothDevice?>

                devicesBinding.taximeterDeviceTextView.text =
                    getDeviceName(devices?.get(BluetoothDeviceType.TAXIMETER.id))
                devicesBinding.terminalDeviceTextView.text =
                    getDeviceName(devices?.get(BluetoothDeviceType.TERMINAL.id))
                devicesBinding.printerDeviceTextView.text =
                    getDeviceName(devices?.get(BluetoothDeviceType.PRINTER.id))

            } else if (state is LoginDevicesViewModel.State.BluetoothOff) {
                devicesBinding.errorMessageContainer.isVisible = true
                devicesBinding.scrollView.isVisible = false
                binding.allowButton.isInvisible = true
            }
        }

        // Loading shows a progress message, and Success hides it. TaximeterRequired only shows a
        // message dialog.
        viewModel.checkDevicesConnectionState.observe(viewLifecycleOwner) { state ->
            if (state is ScreenState.Loading) {
                showProgress(getString(R.string.loginDevicesFragment_checkDevicesProgressMsg))

            } else if (state is ScreenState.Success<*>) {
                hideProgress()

                @Suppress("UNCHECKED_CAST")
                val infoForFailedDevices = (state.data as? ArrayList<BluetoothDeviceType>)!!

                // An empty list means no device failed the check, so the flow advances through the
                // activity view model. Otherwise a dialog lists the failed types.
                if (infoForFailedDevices.isEmpty()) {
                    activityViewModel.onBluetoothDevicesSelected()
                    return@observe
                }

                showDialogFragment(BluetoothFailedConnectionDialog.create(infoForFailedDevices))

            } else if (state is LoginDevicesViewModel.State.TaximeterRequired) {
                getString(R.string.loginDevicesFragment_taximeterRequiredMsg).let { message ->
                    showDialogFragment(MessageDialog.create(message = message))
                }
            }
        }

        // First load, so the rows are filled before any adapter broadcast arrives.
        viewModel.refreshDevices()
    }

    /**
     * A selected device shows as its name followed by its address in parentheses, for example
     * "Meter (address)"; a missing device shows the none-selected string.
     */
    private fun getDeviceName(device: BluetoothDevice?): String {
        return if (device == null) getString(R.string.loginDevicesFragment_noneSelected)
            else "${device.deviceName} (${device.address})"
    }
}
