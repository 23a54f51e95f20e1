/*
 * Shows the Comcab system alert panel and keeps its Bluetooth button in step with the Bluetooth
 * adapter and the taximeter connection. While the fragment is resumed, a broadcast receiver passes
 * adapter on/off changes to the view model. onResume also pushes the current enabled flag, because
 * broadcasts sent while the fragment was paused never arrived. In onViewCreated, two LiveData
 * streams drive the container: one enables or disables the alert button, and the other hands a
 * sensor and connection pair to updateBluetoothButtonState.
 */
package com.telsaria.taxi.mobile.driver.comcab.ui.main

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.telsaria.taxi.mobile.driver.comcab.core.utils.bluetoothState
import com.telsaria.taxi.mobile.driver.comcab.core.utils.isBluetoothEnabled
import com.telsaria.taxi.mobile.driver.comcab.repository.taximeter.ConnectionState
import com.telsaria.taxi.mobile.driver.comcab.ui.main.views.ComcabSystemAlertContainer
import com.telsaria.taxi.mobile.driver.comcab.ui.main.vm.ComcabSystemAlertFragmentViewModel
import com.telsaria.taxi.mobile.driver.core.location.SensorState
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.ui.main.SystemAlertFragment

class ComcabSystemAlertFragment : SystemAlertFragment() {

    private val viewModel by viewModels<ComcabSystemAlertFragmentViewModel>()
    /**
     * Lazy, so onResume registers and onPause unregisters the same receiver instance;
     * unregistering an instance that was never registered throws IllegalArgumentException.
     */
    private val receiver by lazy { getBluetoothReceiver() }

    override fun onPause() {
        // Pairs with the registration in onResume, so the receiver is only live between resume and
        // pause.
        requireActivity().unregisterReceiver(receiver)
        super.onPause()
    }

    override fun onResume() {
        requireActivity().registerReceiver(
            receiver,
            IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
        )
        // The adapter can change while the fragment is paused, so its state is read directly here
        // instead of waiting for the next broadcast.
        viewModel.setBluetoothState(isBluetoothEnabled)
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(viewModel) {
            taximeterPermissionState.observe(viewLifecycleOwner, { screenState ->
                if (screenState is ComcabSystemAlertFragmentViewModel.State.BluetoothAlertButtonEnabled) {
                    // The cast holds because getSystemAlertContainer below creates a
                    // ComcabSystemAlertContainer.
                    with(alertContainer as ComcabSystemAlertContainer) {
                        if (screenState.isEnabled)
                            enableBluetoothAlertButton()
                        else
                            disableBluetoothAlertButton()
                    }
                }
            })
            state.observe(viewLifecycleOwner, { screenState ->
                when (screenState) {
                    is ScreenState.Success<*> -> {
                        // Generic arguments are erased, so this only checks for a Pair; any other
                        // data yields null and the update is skipped.
                        val pair = screenState.data as? Pair<SensorState, ConnectionState>
                        if (pair != null) {
                            val (sensorState, connectionState) = pair
                            with(alertContainer as ComcabSystemAlertContainer) {
                                updateBluetoothButtonState(sensorState, connectionState)
                            }
                        }
                    }
                }
            })
        }
    }

    /**
     * Supplies the container that the casts in onViewCreated depend on.
     */
    override fun getSystemAlertContainer() = ComcabSystemAlertContainer(requireContext())

    private fun getBluetoothReceiver() = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                BluetoothAdapter.ACTION_STATE_CHANGED ->
                    when (intent.bluetoothState) {
                        // Transitional states such as STATE_TURNING_ON fall through the when, so
                        // only the settled on and off states reach the view model.
                        BluetoothAdapter.STATE_OFF -> viewModel.setBluetoothState(
                            false
                        )
                        BluetoothAdapter.STATE_ON ->
                            viewModel.setBluetoothState(true)
                    }
            }
        }
    }
}
