/*
 * Test helpers that reach settings screens through the main menu. openSettings taps a chain of
 * rows, waiting for each one to be ready. pickDevice opens a device picker, finds the paired
 * device by its address, taps it and waits for the picker to close.
 */
package com.telsaria.taxi.mobile.driver.settings

import android.bluetooth.BluetoothDevice
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.chat.clickText
import com.telsaria.taxi.mobile.driver.comcab.ui.start.bluetooth.SelectDeviceFragment
import com.telsaria.taxi.mobile.driver.comcab.ui.start.bluetooth.adapter.SelectDeviceAdapter
import com.telsaria.taxi.mobile.driver.testing.AppTest

/** Menu → Settings, then each row in turn as the driver taps them (a row is tapped once it is shown and active). */
fun AppTest.openSettings(vararg rows: Int) {
    openMenuItem(R.string.mainMenuFragment_settings)
    for (row in rows) {
        // A row counts as ready only when it is shown and has a click listener; a null view keeps
        // the wait going.
        waitUntil("settings row") { activity.findViewById<View>(row)?.let { it.isShown && it.hasOnClickListeners() } == true }
        click(row)
    }
}

/** On the login's or the settings' Bluetooth devices screen: taps a device type's row ([row]) and picks the paired [device] from the list. */
fun AppTest.pickDevice(row: Int, device: BluetoothDevice) {
    click(row)
    waitForFragment<SelectDeviceFragment>()
    val list = view<RecyclerView>(R.id.devicesRecycler)
    // The index is looked up afresh on each call because the adapter's list can change while
    // devices are listed; -1 means the device is not listed yet.
    fun position() = (list.adapter as SelectDeviceAdapter).currentList.indexOfFirst { it.address == device.address }
    waitUntil("${device.address} listed") { position() >= 0 }
    // Scrolling first lays out the device's row, so that clickText can find its text.
    list.scrollToPosition(position())
    idle()
    clickText(device.address)
    waitUntil("back on the devices screen") { fragments().none { it is SelectDeviceFragment } }
}
