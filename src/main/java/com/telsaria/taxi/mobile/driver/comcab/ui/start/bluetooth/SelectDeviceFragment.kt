package com.telsaria.taxi.mobile.driver.comcab.ui.start.bluetooth

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import android.os.Bundle
import android.view.View
import androidx.core.location.LocationManagerCompat
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.telsaria.taxi.mobile.driver.app
import com.telsaria.taxi.mobile.driver.comcab.core.utils.bluetoothManager
import com.telsaria.taxi.mobile.driver.comcab.core.utils.isBluetoothEnabled
import com.telsaria.taxi.mobile.driver.comcab.core.utils.locationManager
import com.telsaria.taxi.mobile.driver.comcab.ui.settings.bluetooth.vm.SettingsSelectDeviceViewModel
import com.telsaria.taxi.mobile.driver.comcab.ui.start.bluetooth.adapter.BluetoothDeviceItem
import com.telsaria.taxi.mobile.driver.comcab.ui.start.bluetooth.adapter.SelectDeviceAdapter
import com.telsaria.taxi.mobile.driver.comcab.ui.start.bluetooth.vm.LoginSelectDeviceViewModel
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.ui.BaseFragment
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.v2.comcab.R
import com.telsaria.taxi.mobile.driver.v2.comcab.databinding.LayoutSelectDeviceBinding
import kotlinx.coroutines.launch

/**
 * Device list shared by the login and the settings device screens: paired devices and the ones
 * found by a Bluetooth discovery, filtered by the device class of the parent's view model. A tap
 * pairs the device through that view model; the first row clears the choice.
 */
class SelectDeviceFragment : BaseFragment() {

    companion object {
        fun create() = SelectDeviceFragment()
    }

    /**
     * The view model belongs to the parent screen, which creates it before adding this fragment.
     */
    private val viewModel: LoginSelectDeviceViewModel by lazy {
        val parent = requireParentFragment()
        (parent as? LoginSelectBluetoothDeviceFragment)?.getViewModel()
            ?: ViewModelProvider(parent)[SettingsSelectDeviceViewModel::class.java]
    }

    private var binding: LayoutSelectDeviceBinding? = null
    private val deviceAdapter = SelectDeviceAdapter { item: BluetoothDeviceItem -> viewModel.pair(item.device) }

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                BluetoothDevice.ACTION_FOUND -> {
                    @Suppress("DEPRECATION")
                    intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
                        ?.let(viewModel::addDiscoveredDevice)
                }
                BluetoothAdapter.ACTION_DISCOVERY_STARTED -> viewModel.setDiscoveryState(true)
                BluetoothAdapter.ACTION_DISCOVERY_FINISHED -> viewModel.setDiscoveryState(false)
                else -> refreshProviders()
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.layout__select_device

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = LayoutSelectDeviceBinding.bind(view).also { binding = it }
        binding.devicesRecycler.layoutManager = LinearLayoutManager(requireContext())
        binding.devicesRecycler.adapter = deviceAdapter

        viewModel.state.observe(viewLifecycleOwner) { state ->
            val providersDisabled = state is LoginSelectDeviceViewModel.State.ProvidersDisabled
            binding.errorMessageContainer.isVisible = providersDisabled
            binding.devicesRecycler.isVisible = !providersDisabled
            @Suppress("UNCHECKED_CAST")
            deviceAdapter.submitList((state as? ScreenState.Success<*>)?.data as? List<BluetoothDeviceItem> ?: emptyList())
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.discoveryState.collect { (discovering, _) ->
                    binding.discoveryProgress.isVisible = discovering
                }
            }
        }
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        requireActivity().registerReceiver(receiver, IntentFilter().apply {
            addAction(BluetoothDevice.ACTION_FOUND)
            addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED)
            addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)
            addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
            addAction(LocationManager.PROVIDERS_CHANGED_ACTION)
        })
        refreshProviders()
    }

    @SuppressLint("MissingPermission")
    override fun onPause() {
        requireActivity().unregisterReceiver(receiver)
        try {
            app.bluetoothManager?.adapter?.cancelDiscovery()
        } catch (e: SecurityException) {
            Logger.e(e, "Bluetooth discovery cancel refused")
        }
        super.onPause()
    }

    /**
     * Reads the Bluetooth and location switches and, while both are on, lists the paired devices
     * and starts a discovery. A refused Bluetooth permission is shown as Bluetooth being off.
     */
    @SuppressLint("MissingPermission")
    private fun refreshProviders() {
        val locationEnabled = app.locationManager?.let(LocationManagerCompat::isLocationEnabled) == true
        viewModel.setLocationState(locationEnabled)
        val adapter = app.bluetoothManager?.adapter
        try {
            viewModel.setBluetoothState(isBluetoothEnabled)
            if (adapter != null && adapter.isEnabled) {
                viewModel.setPairedDevices(adapter.bondedDevices.orEmpty().toList())
                if (locationEnabled && !adapter.isDiscovering) adapter.startDiscovery()
            }
        } catch (e: SecurityException) {
            Logger.e(e, "Bluetooth access refused")
            viewModel.setBluetoothState(false)
        }
    }
}
