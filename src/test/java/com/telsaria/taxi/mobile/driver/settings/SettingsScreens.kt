package com.telsaria.taxi.mobile.driver.settings

import android.bluetooth.BluetoothDevice
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.chat.clickText
import com.telsaria.taxi.mobile.driver.comcab.ui.start.bluetooth.LoginBluetoothDevicesFragment
import com.telsaria.taxi.mobile.driver.comcab.ui.start.bluetooth.LoginSelectBluetoothDeviceFragment
import com.telsaria.taxi.mobile.driver.comcab.ui.start.bluetooth.adapter.SelectDeviceAdapter
import com.telsaria.taxi.mobile.driver.testing.AppTest

/** Shows settings screens the way the menu does: in a container called fragment_container. */
class SettingsHost : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(requireContext()).apply { id = R.id.fragment_container }
}

fun AppTest.openSettings(screen: Fragment) {
    val host = SettingsHost()
    activity.supportFragmentManager.beginTransaction().replace(R.id.mainActivity_fullscreenLayout, host).commitNow()
    host.childFragmentManager.beginTransaction().replace(R.id.fragment_container, screen).commitNow()
    idle()
}

/** On the login's Bluetooth devices screen: taps a device type's row ([row]) and picks the paired [device] from the list. */
fun AppTest.pickDevice(row: Int, device: BluetoothDevice) {
    click(row)
    waitForFragment<LoginSelectBluetoothDeviceFragment>()
    val list = view<RecyclerView>(R.id.devicesRecycler)
    fun position() = (list.adapter as SelectDeviceAdapter).currentList.indexOfFirst { it.address == device.address }
    waitUntil("${device.address} listed") { position() >= 0 }
    list.scrollToPosition(position())
    idle()
    clickText(device.address)
    waitForFragment<LoginBluetoothDevicesFragment>()
}
