/*
 * Shows the taximeter, terminal and printer Bluetooth slots, each as a row with the chosen device,
 * a status text and a background drawn from its connection state. The view model exposes one state
 * per slot as a (device, connectionState) pair; the fragment reads its current value on taps and
 * collects it to redraw the row. Tapping a row with no device opens SettingsSelectDeviceFragment
 * for that type, otherwise it asks the view model to connect or disconnect. Each options row
 * always opens the selection screen. Every resume asks the view model to refresh its devices.
 */
package com.telsaria.taxi.mobile.driver.comcab.ui.settings.bluetooth

import android.bluetooth.BluetoothDevice
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.telsaria.taxi.mobile.driver.comcab.core.utils.deviceName
import com.telsaria.taxi.mobile.driver.comcab.db.data.enums.BluetoothDeviceType
import com.telsaria.taxi.mobile.driver.comcab.repository.taximeter.ConnectionState
import com.telsaria.taxi.mobile.driver.core.delegates.FragmentViewBinder
import com.telsaria.taxi.mobile.driver.core.delegates.FragmentViewBindingProperty
import com.telsaria.taxi.mobile.driver.core.ui.SingleClickAdapter
import com.telsaria.taxi.mobile.driver.core.utils.mainActivity
import com.telsaria.taxi.mobile.driver.ui.main.BaseSettingsFragment
import com.telsaria.taxi.mobile.driver.v2.comcab.R
import com.telsaria.taxi.mobile.driver.v2.comcab.databinding.FragmentSettingsBluetoothDevicesBinding
import kotlinx.coroutines.launch

class SettingsDevicesFragment : BaseSettingsFragment() {
    private val viewModel by viewModels<SettingsDevicesViewModel>()
    private val binding by FragmentViewBindingProperty(
        FragmentViewBinder(FragmentSettingsBluetoothDevicesBinding::class.java)::bind
    )

    /**
     * A null device shows the "none selected" text; otherwise the name is followed by the hardware
     * address in parentheses, for example "Printer (00:11:22:33:44:55)".
     */
    private fun getDeviceName(device: BluetoothDevice?) = when (device) {
        null -> getString(R.string.loginDevicesFragment_noneSelected)
        else -> "${device.deviceName} (${device.address})"
    }

    /**
     * CONNECTING uses the same drawable as NOT_CONNECTED, so only a fully connected device gets
     * the connected background.
     */
    private fun getItemLayoutDrawable(state: ConnectionState) = ContextCompat.getDrawable(
        requireContext(),
        when (state) {
            ConnectionState.NOT_CONNECTED, ConnectionState.CONNECTING ->
                R.drawable.selector__settings_bluetooth_devices_item_not_connected
            ConnectionState.CONNECTED -> R.drawable.selector__settings_bluetooth_devices_item_connected
        }
    )

    /**
     * Both this and getItemLayoutDrawable use exhaustive `when` expressions, so a new
     * ConnectionState value will not compile until both map it.
     */
    private fun getTitle(state: ConnectionState) = getString(
        when (state) {
            ConnectionState.NOT_CONNECTED -> R.string.devicesSettingsFragment_connectionState_notConnected
            ConnectionState.CONNECTING -> R.string.devicesSettingsFragment_connectionState_connecting
            ConnectionState.CONNECTED -> R.string.devicesSettingsFragment_connectionState_connected
        }
    )

    override fun getLayoutId() = R.layout.fragment__settings_bluetooth_devices

    override fun onResume() {
        super.onResume()
        // This runs on every resume, not only on first creation, so the device list is reloaded
        // each time the screen comes back to the foreground.
        viewModel.refreshDevices()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbarView.onBackClick { mainActivity().onBackPressed() }
        binding.taximeterLayout.setOnClickListener(object : SingleClickAdapter() {
            override fun onOneClick(v: View?) {
                // The tap reads a snapshot of the current state rather than the last value drawn
                // by the collectors below.
                val (device, connectionState) = viewModel.taximeterState.value
                if (device == null) {
                    changeFragment(SettingsSelectDeviceFragment.create(BluetoothDeviceType.TAXIMETER))
                } else when (connectionState) {
                    ConnectionState.CONNECTED -> viewModel.disconnectTaximeter()
                    ConnectionState.CONNECTING -> viewModel.disconnectTaximeter()
                    ConnectionState.NOT_CONNECTED -> viewModel.connectTaximeter()
                }
            }
        })
        // This opens the selection screen even when a device is already chosen, which is the only
        // way to replace a selected device.
        binding.taximeterOptionsLayout.setOnClickListener(object : SingleClickAdapter() {
            override fun onOneClick(v: View?) {
                changeFragment(SettingsSelectDeviceFragment.create(BluetoothDeviceType.TAXIMETER))
            }
        })
        binding.terminalLayout.setOnClickListener(object : SingleClickAdapter() {
            override fun onOneClick(v: View?) {
                val (device, connectionState) = viewModel.terminalState.value
                if (device == null) {
                    changeFragment(SettingsSelectDeviceFragment.create(BluetoothDeviceType.TERMINAL))
                } else if (connectionState == ConnectionState.NOT_CONNECTED) {
                    viewModel.connectTerminal()
                }
            }
        })
        binding.terminalOptionsLayout.setOnClickListener(object : SingleClickAdapter() {
            override fun onOneClick(v: View?) {
                changeFragment(SettingsSelectDeviceFragment.create(BluetoothDeviceType.TERMINAL))
            }
        })
        binding.printerLayout.setOnClickListener(object : SingleClickAdapter() {
            override fun onOneClick(v: View?) {
                val (device, connectionState) = viewModel.printerState.value
                if (device == null) {
                    changeFragment(SettingsSelectDeviceFragment.create(BluetoothDeviceType.PRINTER))
                } else if (connectionState == ConnectionState.NOT_CONNECTED) {
                    viewModel.connectPrinter()
                }
            }
        })
        binding.printerOptionsLayout.setOnClickListener(object : SingleClickAdapter() {
            override fun onOneClick(v: View?) {
                changeFragment(SettingsSelectDeviceFragment.create(BluetoothDeviceType.PRINTER))
            }
        })

        // The collectors run only while the view lifecycle is at least STARTED. They are cancelled
        // when it stops and restarted when it starts again, so the binding is written only while
        // the view is visible.
        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {

                // Each collect suspends for as long as its flow is active, so each slot needs its
                // own child coroutine. If they were written in sequence, the later slots would
                // never be collected.
                launch {
                    viewModel.taximeterState.collect { (device, connectionState) ->
                        binding.taximeterDeviceTextView.text = getDeviceName(device)
                        binding.taximeterLayout.background = getItemLayoutDrawable(connectionState)
                        binding.taximeterStatusTextView.text = getTitle(connectionState)
                    }
                }

                launch {
                    viewModel.terminalState.collect { (device, connectionState) ->
                        binding.terminalDeviceTextView.text = getDeviceName(device)
                        binding.terminalLayout.background = getItemLayoutDrawable(connectionState)
                        binding.terminalStatusTextView.text = getTitle(connectionState)
                    }
                }

                launch {
                    viewModel.printerState.collect { (device, connectionState) ->
                        binding.printerDeviceTextView.text = getDeviceName(device)
                        binding.printerLayout.background = getItemLayoutDrawable(connectionState)
                        binding.printerStatusTextView.text = getTitle(connectionState)
                    }
                }
            }
        }
    }
}
