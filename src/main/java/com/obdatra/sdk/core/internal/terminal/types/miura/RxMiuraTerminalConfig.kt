/*
 * Reads a Miura terminal's configuration as an Observable stream on the IO scheduler. It connects
 * within 10 s, loads terminal info through the manager's MPI client, loads settings from that
 * info, emits Success, then disconnects within 5 s and completes. Connection progress is mapped to
 * Initializing and InProgress events. Any exception triggers a best-effort disconnect and ends the
 * stream with a Failure item instead of an error signal.
 */
package com.obdatra.sdk.core.internal.terminal.types.miura

import android.content.res.Resources
import com.obdatra.sdk.android.terminal.miura.api.executor.MiuraManager
import com.obdatra.sdk.android.terminal.miura.enums.InterfaceType
import com.obdatra.sdk.core.R
import com.obdatra.sdk.core.internal.Logger
import com.obdatra.sdk.core.internal.ext.reportException
import com.obdatra.sdk.core.internal.model.ConfigResult
import com.obdatra.sdk.core.internal.model.HipsException
import com.obdatra.sdk.core.internal.result.ConnectionResult
import com.obdatra.sdk.core.internal.scheduler.SchedulerProvider
import com.obdatra.sdk.core.internal.terminal.types.miura.capabilities.TerminalInfoLoader
import com.obdatra.sdk.core.internal.terminal.types.miura.capabilities.TerminalSettingsLoader
import com.obdatra.sdk.core.internal.terminal.types.miura.utils.RxConnector
import com.obdatra.sdk.core.internal.types.HipsDeclineErrorCode
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter

internal class RxMiuraTerminalConfig(
    miuraTerminalDevice: MiuraTerminalDevice,
    private val miuraTerminalInfoLoader: TerminalInfoLoader,
    private val miuraTerminalSettingsLoader: TerminalSettingsLoader,
    private val miuraManager: MiuraManager,
    private val deviceInterface: InterfaceType,

    private val schedulerProvider: SchedulerProvider,
    private val appResources: Resources,
    private val logger: Logger,
) {
    private val logTag = RxMiuraTerminalConfig::class.java.simpleName

    /**
     * A single connector serves every call of startGetConfig on this instance.
     */
    private val connector = RxConnector<ConfigResult>(miuraTerminalDevice.device, miuraManager, appResources, logger)

    fun startGetConfig(forceParamUpdateCheck: Boolean, cashierToken: String?): Observable<ConfigResult> {
        // Because of the onErrorReturn below, subscribers never get onError; an exception arrives
        // as a last Failure item, after which the stream completes.
        return Observable.create { emitter: ObservableEmitter<ConfigResult> ->
            try {
                logger.log(logTag, "startGetConfig initializing.. ")
                val isConnected = connector.connect(10_000, emitter) { result ->
                    when (result) {
                        is ConnectionResult.Connecting -> emitter.onNext(ConfigResult.Initializing)
                        is ConnectionResult.Connected -> emitter.onNext(ConfigResult.InProgress)
                        else -> {
                            // ignore
                        }
                    }
                }
                // A failed connect raises a HipsException carrying the connection error text, so
                // toFailure passes it through instead of reporting it as unexpected.
                if (!isConnected) {
                    throw HipsException(
                        HipsDeclineErrorCode.TERMINAL_COMMUNICATION_ERROR,
                        appResources.getString(R.string.hips_core_decline_error_terminal_connection_error),
                        6,
                    )
                }
                // The client is read only after connecting; if it is null, the plain Exception
                // here becomes an UNEXPECTED_ERROR failure.
                val mpiClient = miuraManager.mpiClient ?: throw Exception("Failed to initialize")

                val terminalParams = miuraTerminalInfoLoader.load(mpiClient, deviceInterface)
                // The settings load needs the terminal info, so the two loads must run in this
                // order.
                val terminalSettings = miuraTerminalSettingsLoader.load(forceParamUpdateCheck, terminalParams, cashierToken)

                emitter.onNext(ConfigResult.Success(terminalParams, terminalSettings))

                // Success is emitted before disconnecting, so subscribers see it ahead of any
                // OnConnectionResult events.
                connector.disconnect(5_000, emitter) { result ->
                    emitter.onNext(ConfigResult.OnConnectionResult(result))
                }

                emitter.onComplete()
            } catch (e: Exception) {
                logger.log(logTag, "startGetConfig interrupted.. ")
                // The disconnect is wrapped in runCatching so a second failure cannot replace the
                // exception being reported.
                runCatching {
                    connector.disconnect(5_000, emitter) { result ->
                        emitter.onNext(ConfigResult.OnConnectionResult(result))
                    }
                }
                // On a disposed emitter, onError would go to RxJava's global error handler, so it
                // is skipped.
                if (!emitter.isDisposed) {
                    emitter.onError(e)
                }
            }
        }.subscribeOn(schedulerProvider.io()).onErrorReturn { e -> toFailure(e) }
    }

    /**
     * A HipsException is passed through unchanged. Any other throwable is reported and wrapped as
     * UNEXPECTED_ERROR with the original kept as its cause; for example, a missing MPI client ends
     * up as Failure(UNEXPECTED_ERROR).
     */
    private fun toFailure(e: Throwable): ConfigResult {
        return when (e) {
            is HipsException -> ConfigResult.Failure(e)
            else -> {
                reportException(e, 6)
                ConfigResult.Failure(
                    HipsException(HipsDeclineErrorCode.UNEXPECTED_ERROR, appResources.getString(R.string.hips_core_decline_error_unexpected_error), 6, e)
                )
            }
        }
    }
}
