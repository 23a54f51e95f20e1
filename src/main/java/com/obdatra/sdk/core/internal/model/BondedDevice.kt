/*
 * Adapts an Android BluetoothDevice to the SDK's Device interface, forwarding its name, address
 * and RFCOMM socket creation to the platform object.
 */
package com.obdatra.sdk.core.internal.model

import android.Manifest
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothSocket
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.annotation.RequiresPermission
import androidx.annotation.RestrictTo
import com.obdatra.sdk.core.internal.bluetooth.Device
import java.io.IOException
import java.util.UUID

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
internal data class BondedDevice(
    private val bluetoothDevice: BluetoothDevice
) : Device {
    /**
     * Falls back to "Unknown" when the platform returns a null name; callers must hold
     * BLUETOOTH_CONNECT on API 31 and above.
     */
    @get:RequiresApi(Build.VERSION_CODES.S)
    @get:RequiresPermission(Manifest.permission.BLUETOOTH_CONNECT)
    override val name: String
        get() = bluetoothDevice.name ?: "Unknown"

    override val address: String
        get() = bluetoothDevice.address

    @RequiresApi(Build.VERSION_CODES.S)
    @RequiresPermission(Manifest.permission.BLUETOOTH_CONNECT)
    @Throws(IOException::class)
    override fun createSocket(uuid: UUID): BluetoothSocket? {
        // Creates a secure RFCOMM socket for the service record with this UUID; the socket is
        // returned unconnected, so the caller must still connect it, which can throw IOException.
        return bluetoothDevice.createRfcommSocketToServiceRecord(uuid)
    }
}
