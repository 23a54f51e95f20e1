/*
 * Opens and closes the session with a Miura terminal synchronously on the calling thread,
 * reporting each stage through a ConnectionResult callback. Each operation registers a handler for
 * the connected or disconnected event, and that handler sets a flag. It then starts the session
 * change and polls the flag once a second until the flag is set or the timeout passes. The handler
 * is deregistered when the given Rx emitter is cancelled; T only types that emitter.
 */
package com.obdatra.sdk.core.internal.terminal.types.miura.utils

import android.content.res.Resources
import androidx.annotation.RestrictTo
import com.obdatra.sdk.android.terminal.miura.api.executor.MiuraManager
import com.obdatra.sdk.android.terminal.miura.events.ConnectionInfo
import com.obdatra.sdk.android.terminal.miura.events.MpiEventHandler
import com.obdatra.sdk.core.R
import com.obdatra.sdk.core.internal.Logger
import com.obdatra.sdk.core.internal.bluetooth.Device
import com.obdatra.sdk.core.internal.model.HipsException
import com.obdatra.sdk.core.internal.result.ConnectionResult
import com.obdatra.sdk.core.internal.terminal.types.miura.MiuraTerminalDeviceConnector
import com.obdatra.sdk.core.internal.types.HipsDeclineErrorCode
import io.reactivex.rxjava3.core.ObservableEmitter
import java.io.IOException

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
class RxConnector<T : Any>(
    private val device: Device,
    val miuraManager: MiuraManager,
    private val appResources: Resources,
    private val logger: Logger,
) {
    private val tag = "RxConnector"
    private val maxRetries = 3

    fun connect(connectionTimeout: Long, emitter: ObservableEmitter<T>, result: ((ConnectionResult) -> Unit)): Boolean {
        // An existing connection is reported as Connected at once, followed by a half-second
        // pause, and no new session is opened.
        if (miuraManager.connector?.isConnected == true) {
            result.invoke(ConnectionResult.Connected)
            Thread.sleep(500)
            return true
        }

        logger.log(tag, "connectToTerminal .....")

        var isStepComplete = false
        result.invoke(ConnectionResult.Connecting)
        // The handler may run on another thread; it only sets isStepComplete, which the polling
        // loops below read.
        val connectHandler = MpiEventHandler<ConnectionInfo> {
            logger.log(tag, "ConnectionInfo BLUETOOTH_CONNECTED ${Thread.currentThread()}")
            result.invoke(ConnectionResult.Connected)
            isStepComplete = true
        }

        // The handler is registered before openSession so that a connected event raised during
        // opening is not missed.
        miuraManager.mpiEvents.Connected.register(connectHandler)
        emitter.setCancellable {
            logger.log(tag, "setCancellable deregister connectHandler")
            miuraManager.mpiEvents.Connected.deregister(connectHandler)
        }

        val connector = MiuraTerminalDeviceConnector(device)
        // The new connector for the device replaces any previous one on the manager.
        miuraManager.connector = connector

        var retryCounter = 0
        // Keeps opening the session until it opens, the connected event arrives or the retries run out
        while (!isStepComplete && retryCounter <= maxRetries) {
            try {
                // A session that opens without throwing leaves the loop; the connected event is
                // then awaited below.
                miuraManager.openSession()
                break
            } catch (e: IOException) {
                retryCounter += 1
                logger.log(tag, "miuraManager.openSession() failed with ${e.message}")
                val error = HipsException(HipsDeclineErrorCode.TERMINAL_COMMUNICATION_ERROR, appResources.getString(R.string.hips_core_decline_error_terminal_connection_error), 63)
                result.invoke(ConnectionResult.ConnectionRetry(error, retryCounter))
                Thread.sleep(1000)
                if (retryCounter == maxRetries) {
                    val error = HipsException(HipsDeclineErrorCode.TERMINAL_COMMUNICATION_ERROR, appResources.getString(R.string.hips_core_decline_error_terminal_connection_error), 63)
                    result.invoke(ConnectionResult.ConnectionFailed(error))
                    return false
                }
            }
        }

        var waitingTime: Long = 0
        // Waiting is counted in whole seconds, so the actual wait rounds up: a 2500 ms timeout
        // checks at 0, 1000 and 2000 and waits up to 3000 ms.
        while (!isStepComplete && waitingTime < connectionTimeout) {
            logger.log(tag, "Waiting for connection ...... $waitingTime < $connectionTimeout")
            Thread.sleep(1000)
            waitingTime += 1000
        }

        if (!isStepComplete) {
            logger.log(tag, "miuraManager.openSession() Connection timeout")
            result.invoke(ConnectionResult.ConnectionFailed(HipsException(HipsDeclineErrorCode.TIMEOUT, appResources.getString(R.string.hips_core_decline_error_timeout), 64)))
        }
        return isStepComplete
    }

    fun disconnect(disconnectionTimeout: Long, emitter: ObservableEmitter<T>, result: ((ConnectionResult) -> Unit)): Boolean {
        // A null connector does not take this shortcut, because null is not equal to false, so it
        // goes on to closeSession.
        if (miuraManager.connector?.isConnected == false) {
            result.invoke(ConnectionResult.Disconnected)
            return true
        }

        logger.log(tag, "disconnect from terminal .....")

        var isStepComplete = false
        result.invoke(ConnectionResult.Disconnecting)
        val disconnectHandler = MpiEventHandler<ConnectionInfo> {
            logger.log(tag, "ConnectionInfo BLUETOOTH_DISCONNECTED ${Thread.currentThread()}")
            result.invoke(ConnectionResult.Disconnected)
            isStepComplete = true
        }

        miuraManager.mpiEvents.Disconnected.register(disconnectHandler)
        emitter.setCancellable {
            logger.log(tag, "setCancellable deregister disconnectHandler")
            miuraManager.mpiEvents.Disconnected.deregister(disconnectHandler)
        }

        try {
            miuraManager.closeSession()
        } catch (e: AssertionError) {
            logger.log(tag, "miuraManager.closeSession() failed with ${e.message}")
            result.invoke(ConnectionResult.Disconnected)
            isStepComplete = true
        }

        var waitingTime: Long = 0
        while (!isStepComplete && waitingTime < disconnectionTimeout) {
            logger.log(tag, "Waiting for disconnection ......isStepComplete $isStepComplete -  $waitingTime < $disconnectionTimeout")
            Thread.sleep(1000)
            waitingTime += 1000
        }
        // A disconnection timeout is reported as ConnectionFailed with the TIMEOUT code.
        if (!isStepComplete) {
            logger.log(tag, "miuraManager.closeSession() Disconnection timeout")
            result.invoke(ConnectionResult.ConnectionFailed(HipsException(HipsDeclineErrorCode.TIMEOUT, appResources.getString(R.string.hips_core_decline_error_technical_error), 67)))
        }
        return isStepComplete
    }

    fun isConnected(): Boolean {
        // No connector means not connected.
        return miuraManager.connector?.isConnected ?: false
    }
}
