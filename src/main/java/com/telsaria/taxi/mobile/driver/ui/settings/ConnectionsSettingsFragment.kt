package com.telsaria.taxi.mobile.driver.ui.settings

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.delegates.FragmentViewBinder
import com.telsaria.taxi.mobile.driver.core.delegates.FragmentViewBindingProperty
import com.telsaria.taxi.mobile.driver.core.manager.PreferencesManager
import com.telsaria.taxi.mobile.driver.core.manager.showDialogFragment
import com.telsaria.taxi.mobile.driver.core.ui.SingleClickAdapter
import com.telsaria.taxi.mobile.driver.core.utils.mainActivity
import com.telsaria.taxi.mobile.driver.databinding.FragmentSettingsConnectionsBinding
import com.telsaria.taxi.mobile.driver.ui.main.BaseSettingsFragment
import com.telsaria.taxi.mobile.driver.ui.settings.dialogs.ServerInfoDialog

/**
 * Start conditions, application version and device id, and the server addresses. The server
 * row stays hidden until the invisible settings are unlocked by tapping the application info
 * UNLOCK_TAPS times; there it opens the server address dialog.
 */
class ConnectionsSettingsFragment : BaseSettingsFragment() {

    private val binding: FragmentSettingsConnectionsBinding by FragmentViewBindingProperty(
        FragmentViewBinder(FragmentSettingsConnectionsBinding::class.java)::bind
    )

    private var applicationInfoTaps = 0

    override fun getLayoutId(): Int = R.layout.fragment__settings_connections

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val appInfo = PreferencesManager.Common.ApplicationInfo
        with(binding) {
            toolbarView.onBackClick { mainActivity().onBackPressed() }
            applicationInfoTextView.text =
                "${appInfo.versionName} (${appInfo.buildNumber})\n${appInfo.androidId}"
            serverInfoTextView.text = PreferencesManager.Common.Network.serverUris
            updateServerInfoVisibility()

            applicationInfoLayout.setOnClickListener {
                if (++applicationInfoTaps >= UNLOCK_TAPS) {
                    PreferencesManager.Common.System.invisibleSettingsAvailable = true
                    updateServerInfoVisibility()
                }
            }
            serverInfoLayout.setOnClickListener(object : SingleClickAdapter() {
                override fun onOneClick(view: View?) {
                    showDialogFragment(ServerInfoDialog())
                }
            })
        }
    }

    override fun onResume() {
        super.onResume()
        with(binding.appConditionsView) {
            checkNetworkAvailability()
            checkGpsAvailability()
            checkGoogleServicesAvailability()
            checkDeviceRooted()
        }
    }

    private fun updateServerInfoVisibility() {
        binding.serverInfoLayout.isVisible = PreferencesManager.Common.System.invisibleSettingsAvailable
    }

    companion object {
        private const val UNLOCK_TAPS = 7

        fun create() = ConnectionsSettingsFragment()
    }
}
