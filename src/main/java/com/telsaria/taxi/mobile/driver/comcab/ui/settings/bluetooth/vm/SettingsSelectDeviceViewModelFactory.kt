package com.telsaria.taxi.mobile.driver.comcab.ui.settings.bluetooth.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.telsaria.taxi.mobile.driver.comcab.db.data.enums.BluetoothDeviceType

class SettingsSelectDeviceViewModelFactory(private val deviceType: BluetoothDeviceType) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = SettingsSelectDeviceViewModel(deviceType) as T
}
