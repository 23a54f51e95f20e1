/*
 * Helpers that show a message on the terminal through a possibly null client, then block the
 * calling thread for the given delay; one of them picks image or text by terminal type.
 */
package com.obdatra.sdk.core.internal.terminal.types.miura.utils

import com.obdatra.sdk.android.terminal.miura.MpiClient
import com.obdatra.sdk.android.terminal.miura.api.utils.DisplayTextUtils
import com.obdatra.sdk.android.terminal.miura.enums.InterfaceType

@Throws(InterruptedException::class)
fun MpiClient?.displayOnTerminal(
    message: String,
    image: String,
    terminalType: String,
    delayInMs: Long = 1000,
    interfaceType: InterfaceType
) {
    // A terminal type containing "m020" shows the image; any other type shows the message centred
    // as text.
    if (terminalType.contains("m020")) {
        this?.displayImage(interfaceType, image)
    } else {
        val centeredText = DisplayTextUtils.getCenteredText(message)
        this?.displayText(interfaceType, centeredText, true, true, true)
    }
    // A null client skips the display but still sleeps.
    if (delayInMs > 0)
        Thread.sleep(delayInMs)
}

@Throws(InterruptedException::class)
fun MpiClient?.displayTextOnTerminal(
    message: String,
    delayInMs: Long = 1000,
    interfaceType: InterfaceType
) {
    val centeredText = DisplayTextUtils.getCenteredText(message)
    this?.displayText(interfaceType, centeredText, true, true, true)
    if (delayInMs > 0)
        Thread.sleep(delayInMs)
}
