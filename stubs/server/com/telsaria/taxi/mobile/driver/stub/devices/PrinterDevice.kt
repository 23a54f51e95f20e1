// Stand-in for a Bluetooth receipt printer on a serial link (test scope). It keeps every byte the app
// sends on each socket the app connects to it with (the test phone's Bluetooth shadow hands it each one).
package com.telsaria.taxi.mobile.driver.stub.devices

import android.bluetooth.BluetoothSocket
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream
import java.io.IOException

class PrinterDevice {

    private val received = ByteArrayOutputStream()

    /** What the printer has been sent so far, as text. */
    val printed: String get() = synchronized(received) { received.toString(Charsets.UTF_8.name()) }

    /** Takes the bytes that come over this link until the app closes it. */
    fun connect(socket: BluetoothSocket) {
        val input = shadowOf(socket).outputStreamSink
        Thread({
            val buffer = ByteArray(1024)
            try {
                while (true) {
                    val count = input.read(buffer)
                    if (count < 0) break
                    synchronized(received) { received.write(buffer, 0, count) }
                }
            } catch (e: IOException) {
                // the app closed the link
            }
        }, "printer-device").apply { isDaemon = true; start() }
    }
}
