/*
 * Shows GPS and network sensor states in a SystemAlertContainer that is created in code and used
 * as the fragment's whole view. onCreateView builds the container and keeps it in alertContainer.
 * onViewCreated then subscribes to GpsLiveData and NetworkLiveData with the view lifecycle owner,
 * so updates stop when the view is destroyed. Each state goes to its own button index, and a long
 * GPS outage also opens a message dialog.
 */
package com.telsaria.taxi.mobile.driver.ui.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.RelativeLayout
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.injector.getFragmentInjector
import com.telsaria.taxi.mobile.driver.core.location.GpsLiveData
import com.telsaria.taxi.mobile.driver.core.location.NetworkLiveData
import com.telsaria.taxi.mobile.driver.core.location.SensorState
import com.telsaria.taxi.mobile.driver.core.manager.showDialogFragment
import com.telsaria.taxi.mobile.driver.core.ui.BaseFragment
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.MessageDialog
import com.telsaria.taxi.mobile.driver.ui.main.views.SystemAlertContainer

open class SystemAlertFragment : BaseFragment() {

    companion object {
        /**
         * Instances come from the fragment injector rather than from a direct constructor call.
         */
        fun create(): SystemAlertFragment = getFragmentInjector().systemAlertFragment
    }

    var alertContainer: SystemAlertContainer? = null

    /**
     * Returns 0 because no layout resource is inflated; onCreateView builds the view itself.
     */
    override fun getLayoutId() = 0

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?): View? {

        return getSystemAlertContainer().apply {
            // RelativeLayout params mean the host is expected to place this view inside a
            // RelativeLayout.
            layoutParams = RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
            alertContainer = this
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Button 0 shows the GPS state
        GpsLiveData.observe(viewLifecycleOwner, { sensorState ->
            alertContainer?.updateAlertButton(0, sensorState)
            // A new dialog is shown every time the observer receives UNAVAILABLE_LONG_TIME.
            if (sensorState == SensorState.UNAVAILABLE_LONG_TIME) {
                showDialogFragment(this,
                        MessageDialog.create(
                                message = getString(R.string.mainFragment_gpsUnavailableLongTimeMessage)))
            }
        })

        // Button 1 shows the network state
        NetworkLiveData.observe(viewLifecycleOwner, { sensorState ->
            alertContainer?.updateAlertButton(1, sensorState)
        })
    }

    /**
     * Open so subclasses can supply another container; requireContext throws if the fragment is
     * not attached.
     */
    open fun getSystemAlertContainer(): SystemAlertContainer {
        return SystemAlertContainer(requireContext())
    }
}
