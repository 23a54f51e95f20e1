// Stand-in for a hardware taximeter on a Bluetooth serial link (test scope). It answers the app's
// one-byte requests (logon 1, logoff 3, status 5, fare 7, odometer 9) with the framed replies of the
// meter protocol (type byte, decimal digits, XOR of all bytes before it), computed from its own
// state, on each socket the app connects to it with (the test phone's Bluetooth shadow hands it each one).
package com.telsaria.taxi.mobile.driver.stub.devices

import android.bluetooth.BluetoothSocket
import org.robolectric.Shadows.shadowOf
import java.io.IOException

class TaximeterDevice {

    enum class Status(val code: Int) { OFF(0), FOR_HIRE(1), HIRED(2), STOPPED(3) }

    @Volatile var status = Status.FOR_HIRE
    /** Fare and extras in pence. */
    @Volatile var farePence = 0
    @Volatile var extrasPence = 0
    /** Odometer in the meter's distance units. */
    @Volatile var odometer = 100
    @Volatile var loggedOn = false
        private set

    /** Answers the requests that come over this link until the app closes it. */
    fun connect(socket: BluetoothSocket) {
        val requests = shadowOf(socket).outputStreamSink
        val replies = shadowOf(socket).inputStreamFeeder
        Thread({
            try {
                while (true) {
                    val request = requests.read()
                    if (request < 0) break
                    reply(request)?.let { replies.write(it); replies.flush() }
                }
            } catch (e: IOException) {
                // the app closed the link
            }
        }, "taximeter-device").apply { isDaemon = true; start() }
    }

    private fun reply(request: Int): ByteArray? = when (request) {
        1 -> { loggedOn = true; byteArrayOf(2) }
        3 -> { loggedOn = false; byteArrayOf(4) }
        5 -> frame(6, listOf(status.code))
        7 -> frame(8, digits(farePence, 5) + digits(extrasPence, 4))
        9 -> frame(10, digits(odometer, 5))
        else -> null
    }

    private fun digits(value: Int, count: Int) = value.toString().padStart(count, '0').takeLast(count).map { it - '0' }

    private fun frame(type: Int, body: List<Int>): ByteArray {
        val bytes = (listOf(type) + body).map { it.toByte() }
        return (bytes + bytes.reduce { a, b -> (a.toInt() xor b.toInt()).toByte() }).toByteArray()
    }
}
