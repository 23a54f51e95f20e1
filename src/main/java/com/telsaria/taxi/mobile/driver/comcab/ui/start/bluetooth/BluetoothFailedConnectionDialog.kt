/*
 * Shows a message dialog that lists the Bluetooth devices that failed to connect. create stores
 * the device list as a Serializable in the arguments under FAILED_DEVICES_PARAMS. The message
 * getter reads the list back and turns each entry into a localized line through
 * getDisconnectedDevices. It then inserts the joined lines into a format string. The description
 * text is set to start-aligned after the parent has set up the view.
 */
package com.telsaria.taxi.mobile.driver.comcab.ui.start.bluetooth

import android.os.Bundle
import android.view.Gravity
import android.view.View
import com.telsaria.taxi.mobile.driver.comcab.db.data.enums.BluetoothDeviceType
import com.telsaria.taxi.mobile.driver.comcab.db.data.enums.BluetoothDeviceType.PRINTER
import com.telsaria.taxi.mobile.driver.comcab.db.data.enums.BluetoothDeviceType.TAXIMETER
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.MessageDialog
import com.telsaria.taxi.mobile.driver.v2.comcab.R

class BluetoothFailedConnectionDialog : MessageDialog() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.descriptionTextView.gravity = Gravity.START
    }

    /**
     * Each entry adds a newline and then its label, so the result starts with a newline. For
     * example, [TAXIMETER, PRINTER] gives "\n<taximeter>\n<printer>". An empty list gives an empty
     * string. Any value other than TAXIMETER or PRINTER, null included, maps to the terminal
     * label.
     */
    private fun getDisconnectedDevices(checkResult: List<*>): String {
        var result = ""

        checkResult.forEach { device ->
            val nextLine = "\n" + getString(
                when (device) {
                    TAXIMETER -> R.string.loginDevicesFragment_connectionFailedMsg_taximeter
                    PRINTER -> R.string.loginDevicesFragment_connectionFailedMsg_printer
                    else -> R.string.loginDevicesFragment_connectionFailedMsg_terminal
                }
            )
            result += nextLine
        }
        return result
    }

    override val message: String
        get() {
            // The list is read from the arguments on every access. requireArguments throws if the
            // dialog has no arguments, for example when it was not built through create.
            val getBlockedDevices =
                requireArguments().getSerializable(FAILED_DEVICES_PARAMS) as ArrayList<*>

            return getString(
                R.string.loginDevicesFragment_connectionFailedMsg,
                getDisconnectedDevices(getBlockedDevices)
            )
        }

    companion object {
        private const val FAILED_DEVICES_PARAMS = "FAILED_DEVICES_PARAMS"

        fun create(devices: ArrayList<BluetoothDeviceType>) = BluetoothFailedConnectionDialog().apply {
            arguments = Bundle().apply { putSerializable(FAILED_DEVICES_PARAMS, devices) }
        }
    }
}
