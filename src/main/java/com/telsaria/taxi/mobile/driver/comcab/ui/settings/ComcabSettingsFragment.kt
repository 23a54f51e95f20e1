/*
 * Adds a Bluetooth devices row to the shared settings screen and opens the device settings
 * fragment when the row is tapped. The row is inflated into the settings layout after the base
 * view setup and kept in a field. Each time the base class refreshes the driver views, the row's
 * visibility is recomputed from the driver's comcab settings.
 */
package com.telsaria.taxi.mobile.driver.comcab.ui.settings

import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.telsaria.taxi.mobile.driver.comcab.db.data.settings.ComcabDriverSettings
import com.telsaria.taxi.mobile.driver.comcab.ui.settings.bluetooth.SettingsDevicesFragment
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.ui.SingleClickAdapter
import com.telsaria.taxi.mobile.driver.core.utils.isFalse
import com.telsaria.taxi.mobile.driver.db.data.Driver
import com.telsaria.taxi.mobile.driver.ui.settings.SettingsFragment
import com.telsaria.taxi.mobile.driver.v2.comcab.R
import com.telsaria.taxi.mobile.driver.v2.comcab.databinding.LayoutSettingsItemBinding

class ComcabSettingsFragment : SettingsFragment() {

    /**
     * Null until onViewCreated inflates the row, so updateDriverViews skips the visibility update
     * before then.
     */
    private var bluetoothDevicesLayout: RelativeLayout? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The inflater is cloned with settingsThemeResId so the row takes that theme, and
        // attachToRoot true appends the row to settingsLayout.
        with(LayoutSettingsItemBinding.inflate(layoutInflater.cloneInContext(ContextThemeWrapper(requireContext(), settingsThemeResId)), binding.settingsLayout, true)) {
            bluetoothDevicesLayout = settingsItemLayout

            settingsItemLayout.setOnClickListener(object : SingleClickAdapter() {
                override fun onOneClick(v: View?) {
                    Logger.v("Bluetooth devices settings selected")
                    changeFragment(SettingsDevicesFragment())
                }

            })

            settingsItemImageView.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_bluetooth_device))
            settingsItemTextView.setText(R.string.settingsFragment_bluetoothDevices)
        }
    }

    override fun updateDriverViews(driver: Driver) {
        super.updateDriverViews(driver)
        bluetoothDevicesLayout?.let {
            // This is an unchecked cast, so any other settings type throws ClassCastException.
            val settings = driver.settings as ComcabDriverSettings
            // The row is visible only when byodDriver.isFalse() is true; in every other case it is
            // hidden.
            it.visibility = if (!settings.byodDriver.isFalse()) View.GONE else View.VISIBLE
        }
    }

}
