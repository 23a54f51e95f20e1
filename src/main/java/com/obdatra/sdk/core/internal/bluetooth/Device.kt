/*
 * Gives callers only a paired device's name, its address and a way to open a socket for a service
 * UUID, which can throw IOException or return null.
 */
package com.obdatra.sdk.core.internal.bluetooth

import android.bluetooth.BluetoothSocket
import java.io.IOException
import java.util.UUID

/**
 * A paired Bluetooth device, known by its name and hardware address.
 */
interface Device {
    val name: String
    val address: String

    @Throws(IOException::class)
    fun createSocket(uuid: UUID): BluetoothSocket?
}
