/*
 * Activates a Miura terminal against the HIPS backend and reports each stage as an
 * ActivationResult stream. startActivation connects through RxConnector and shows a wait screen.
 * It then initialises P2PE, reads two certificate files from the device and posts them to get an
 * activation token and code. It starts a one-second countdown timer and polls the activation
 * status until success or expiry, then disconnects. The timer runs on its own subscription held in
 * disposables, so stopTimer must be called from both the success path and the error mapping.
 */
package com.obdatra.sdk.core.internal.terminal.types.miura.activation

import android.content.res.Resources
import androidx.annotation.RestrictTo
import com.obdatra.sdk.android.terminal.miura.MpiClient
import com.obdatra.sdk.android.terminal.miura.api.executor.MiuraManager
import com.obdatra.sdk.android.terminal.miura.api.utils.DisplayTextUtils
import com.obdatra.sdk.android.terminal.miura.enums.InterfaceType
import com.obdatra.sdk.core.R
import com.obdatra.sdk.core.internal.Logger
import com.obdatra.sdk.core.internal.bluetooth.Device
import com.obdatra.sdk.core.internal.ext.addTo
import com.obdatra.sdk.core.internal.ext.reportException
import com.obdatra.sdk.core.internal.model.ActivationBundle
import com.obdatra.sdk.core.internal.model.HipsActivateTerminalRequestBody
import com.obdatra.sdk.core.internal.model.HipsActivationResponse
import com.obdatra.sdk.core.internal.model.HipsException
import com.obdatra.sdk.core.internal.repo.HipsDataSource
import com.obdatra.sdk.core.internal.result.ActivationResult
import com.obdatra.sdk.core.internal.result.ConnectionResult
import com.obdatra.sdk.core.internal.result.HipsApiResponse
import com.obdatra.sdk.core.internal.scheduler.SchedulerProvider
import com.obdatra.sdk.core.internal.terminal.device.Store
import com.obdatra.sdk.core.internal.terminal.device.TerminalTokenStore
import com.obdatra.sdk.core.internal.terminal.types.miura.utils.MiuraFilesUtil
import com.obdatra.sdk.core.internal.terminal.types.miura.utils.RxConnector
import com.obdatra.sdk.core.internal.types.HipsDeclineErrorCode
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit
import okhttp3.Credentials

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
internal class RxMiuraActivation(
    device: Device,
    private val miuraManager: MiuraManager,
    private val hipsDataSource: HipsDataSource,
    private val schedulerProvider: SchedulerProvider,
    private val appResources: Resources,
    private val logger: Logger,
    private val terminalTokenStore: Store<TerminalTokenStore.Load>,
    private val deviceAddressPath: String
) {

    /**
     * The connector is typed to ActivationResult so it can emit through the same emitter that
     * startActivation hands to connect and disconnect.
     */
    private val connector = RxConnector<ActivationResult>(
        device = device,
        miuraManager = miuraManager,
        appResources = appResources,
        logger = logger
    )
    private val interfaceType = InterfaceType.MPI
    /**
     * Holds only timer subscriptions; it is shared across calls to startActivation and emptied by
     * stopTimer.
     */
    private val disposables = CompositeDisposable()
    private val logTag = "RxMiuraActivation"

    /**
     * Returns a cold Observable that does all blocking terminal and network work on the io
     * scheduler when subscribed. Any error reaches subscribers as a final ActivationResult.Failure
     * instead of onError.
     */
    fun startActivation(activationBundle: ActivationBundle): Observable<ActivationResult> {
        return Observable.create<ActivationResult> { source: ObservableEmitter<ActivationResult> ->
            val emitter = source.serialize()
            // Tracks whether a disconnect is still owed, so the catch block disconnects only when
            // the connection was opened and not yet closed on the normal path.
            var connected = false
            try {
                logger.log(logTag, "startActivation initializing.. ")
                // connect blocks for up to connectionTimeoutMillis (10 s). Its callback maps
                // Connecting to Initializing and Connected to InProgress. Other connection states
                // are ignored.
                if (connector.connect(connectionTimeoutMillis, emitter) {
                    when (it) {
                        is ConnectionResult.Connecting -> emitter.onNext(ActivationResult.Initializing)
                        is ConnectionResult.Connected -> emitter.onNext(ActivationResult.InProgress)
                        else -> Unit
                        }
                    }
                ) {
                    connected = true
                    // A connected manager without an MpiClient is treated as an unexpected error,
                    // and the catch below then disconnects.
                    val mpiClient = miuraManager.mpiClient ?: throw HipsException(
                        HipsDeclineErrorCode.UNEXPECTED_ERROR,
                        appResources.getString(R.string.hips_core_decline_error_unexpected_error),
                        87
                    )

                    // A failed display throws TECHNICAL_ERROR, so activation stops before any key
                    // or network work.
                    showText(appResources.getString(R.string.hips_core_please_wait), mpiClient)

                    initP2pe(mpiClient)

                    val requestBody = buildActivationRequest(activationBundle, mpiClient, emitter)
                    val activationResponse = sendActivationRequest(requestBody, emitter)
                    val activationToken = activationResponse.activation_token
                    val activationCode = activationResponse.activation_code

                    // The deadline is absolute wall-clock time, 900_000 ms or 15 minutes from now.
                    // Both the timer and the polling loop compare against this value.
                    val expiresAt = System.currentTimeMillis() + ACTIVATION_EXPIRY_MILLIS

                    startTimer(expiresAt, emitter)
                    // Returns normally both on success and on expiry. An expired activation
                    // therefore still disconnects and completes without a Failure, leaving
                    // TimerExpired as the only signal.
                    pollActivationStatus(activationToken, activationCode, expiresAt, mpiClient, emitter)

                    // Cleared before disconnecting so that, if disconnect throws, the catch block
                    // does not try a second disconnect.
                    connected = false
                    connector.disconnect(disconnectionTimeoutMillis, emitter) {
                        emitter.onNext(ActivationResult.OnConnectionResult(it))
                    }

                    emitter.onComplete()
                } else {
                    throw HipsException(
                        HipsDeclineErrorCode.TERMINAL_COMMUNICATION_ERROR,
                        appResources.getString(R.string.hips_core_decline_error_terminal_connection_error),
                        86
                    )
                }

            } catch (e: Exception) {
                // Failures from disconnect are swallowed by runCatching so the original exception
                // is the one reported.
                logger.log(logTag, "startActivation interrupted.. ")
                if (connected) {
                    runCatching {
                        connector.disconnect(disconnectionTimeoutMillis, emitter) {
                            emitter.onNext(ActivationResult.OnConnectionResult(it))
                        }
                    }
                }
                // Skips onError when the subscriber has already disposed, since there is no one
                // left to receive it.
                if (!emitter.isDisposed) {
                    emitter.onError(e)
                }
            }

        }.subscribeOn(schedulerProvider.io())
            .onErrorReturn { t ->
                stopTimer()

                // HipsExceptions keep their own code and message. Any other throwable is reported
                // and replaced by a generic UNEXPECTED_ERROR failure.
                if (t is HipsException) {
                    ActivationResult.Failure(t)
                } else {
                    reportException(t, 79)
                    ActivationResult.Failure(
                        HipsException(
                            HipsDeclineErrorCode.UNEXPECTED_ERROR,
                            appResources.getString(R.string.hips_core_decline_error_unexpected_error),
                            79
                        )
                    )
                }
            }
    }

    /**
     * Reads terminal.crt and then prod-sign.crt from the device and decodes both as UTF-8 text for
     * the request body, together with the cashier token from the bundle.
     */
    private fun buildActivationRequest(
        bundle: ActivationBundle,
        client: MpiClient,
        emitter: ObservableEmitter<ActivationResult>
    ): HipsActivateTerminalRequestBody {

        val (terminalCrtFileResult, terminalCrtFileMessage) = MiuraFilesUtil.getTerminalFileResult(
            deviceFileName = "terminal.crt",
            mpiClient = client,
            interfaceType = interfaceType
        )

        // The progress event is emitted before the null check, so listeners see step 1 of 2 even
        // when the read failed.
        emitter.onNext(
            ActivationResult.FileResult(
                terminalCrtFileResult,
                terminalCrtFileMessage,
                1,
                2
            )
        )
        // Blocks the io thread for connectionHoldTimeMillis (1 s) after each file read.
        Thread.sleep(connectionHoldTimeMillis)

        terminalCrtFileResult ?: throw HipsException(
            HipsDeclineErrorCode.UNEXPECTED_ERROR,
            appResources.getString(R.string.hips_core_decline_error_unexpected_error),
            80
        )

        val (prodSignFileResult, prodSignFileMessage) = MiuraFilesUtil.getTerminalFileResult(
            deviceFileName = "prod-sign.crt",
            mpiClient = client,
            interfaceType = interfaceType
        )
        emitter.onNext(ActivationResult.FileResult(prodSignFileResult, prodSignFileMessage, 2, 2))
        Thread.sleep(connectionHoldTimeMillis)

        prodSignFileResult ?: throw HipsException(
            HipsDeclineErrorCode.UNEXPECTED_ERROR,
            appResources.getString(R.string.hips_core_decline_error_unexpected_error),
            81
        )

        return HipsActivateTerminalRequestBody(
            prod_sign_crt = String(prodSignFileResult, Charsets.UTF_8),
            terminal_crt = String(terminalCrtFileResult, Charsets.UTF_8),
            cashier_token = bundle.hipsSettingsRequest.cashierToken
        )

    }


    /**
     * Every failure leaves as a HipsException. A non-successful HTTP status becomes API_ERROR
     * carrying the raw error body text, which may be null. A missing body becomes
     * UNEXPECTED_ERROR. Any other exception, such as an I/O failure, becomes API_CONNECTION_ERROR
     * with its message appended.
     */
    @Throws(HipsException::class)
    private fun sendActivationRequest(
        requestBody: HipsActivateTerminalRequestBody,
        emitter: ObservableEmitter<ActivationResult>
    ): HipsActivationResponse {
        emitter.onNext(ActivationResult.SendingActivationRequest)
        try {
            val response = hipsDataSource.activateTerminal(
                requestBody,
                deviceAddressPath
            )

            if (response.isSuccessful.not()) {
                throw HipsException(
                    HipsDeclineErrorCode.API_ERROR,
                    response.errorBody()?.string(),
                    82
                )
            }

            val activationResponse = response.body() ?: throw HipsException(
                HipsDeclineErrorCode.UNEXPECTED_ERROR,
                "Response from was null but response body type was declared as non-null",
                82
            )
            return activationResponse
        } catch (e: Exception) {
            // The HipsExceptions thrown inside the try are caught here too and must pass through
            // unchanged, not be rewrapped as connection errors.
            throw if (e is HipsException) {
                e
            } else {
                HipsException(
                    HipsDeclineErrorCode.API_CONNECTION_ERROR,
                    appResources.getString(R.string.hips_core_decline_error_api_connection_error) + " " + e.message,
                    83
                )
            }
        }
    }

    @Throws(HipsException::class)
    private fun initP2pe(client: MpiClient) {
        val result = client.p2peInit(
            interfaceType
        )
        // The device error value, or 0 when there is none, is formatted into the localized
        // RKI_ERROR message.
        if (result.isError()) {
            throw HipsException(
                HipsDeclineErrorCode.RKI_ERROR,
                appResources.getString(
                    R.string.hips_core_activation_p2pe_init_error,
                    result.asError()?.error?.value ?: 0
                ),
                84
            )
        }
    }

    /**
     * Centres the text via DisplayTextUtils before sending it to the device, and turns a false
     * result into TECHNICAL_ERROR.
     */
    private fun showText(title: String, client: MpiClient) {
        val displayText = DisplayTextUtils.getCenteredText(title)

        val success = client.displayText(
            interfaceType,
            displayText,
            true,
            false,
            false
        )
        if (!success) {
            throw HipsException(
                HipsDeclineErrorCode.TECHNICAL_ERROR,
                appResources.getString(R.string.hips_core_decline_error_technical_error),
                85
            )
        }
    }

    /**
     * Polls checkActivationStatus until a Success arrives or the deadline passes. Only a Success
     * saves the token to terminalTokenStore and emits Complete. Network exceptions become
     * API_CONNECTION_ERROR, while HipsExceptions propagate unchanged.
     */
    @Throws(HipsException::class)
    private fun pollActivationStatus(
        activationToken: String,
        activationCode: String,
        expiresAt: Long,
        client: MpiClient,
        emitter: ObservableEmitter<ActivationResult>
    ) {
        var apiActivationCheckComplete = false
        var isExpired = System.currentTimeMillis() > expiresAt
        var heartBeatRetry = 0
        logger.log(logTag, "HeartBeat Start with: $activationToken")
        // Built once from the activation token and reused for every status request.
        val authorizationHeader = Credentials.basic(activationToken, ": ")

        // Does nothing on the first pass (retry 0), so the first status check happens at once.
        // After any Failure it re-emits CodeReceived, shows the code on the device and waits
        // heartBeatIntervalMillis (10 s) before the next check.
        fun showActivationMessage() {
            if (heartBeatRetry > 0) {
                emitter.onNext(ActivationResult.CodeReceived(activationToken, activationCode, ACTIVATION_EXPIRY_MILLIS))
                showText(
                    "Activate terminal at\n" +
                        "activate.vendor.example\n\n" +
                        "ACTIVATION CODE\n$activationCode",
                    client
                )
                Thread.sleep(heartBeatIntervalMillis)
            }
        }

        try {
            while (isExpired.not() && apiActivationCheckComplete.not()) {
                showActivationMessage()

                logger.log(logTag, "HeartBeat Retry... $heartBeatRetry isExpired $isExpired")

                // Blocking call on the io thread; any non-Hips exception it throws ends polling
                // via the generic catch below.
                val heartBeat = hipsDataSource.checkActivationStatus(
                    activationToken = authorizationHeader,
                    deviceAddressPath = deviceAddressPath
                )

                if (heartBeat is HipsApiResponse.Success) {
                    logger.log(logTag, "HeartBeat PONG... success $heartBeat")
                    showText("\n\n" +
                        "       Activation\n" +
                        "        successful", client)

                    // The token is persisted per deviceAddressPath before Complete is emitted, so
                    // listeners can rely on it being stored.
                    terminalTokenStore.save(activationToken, deviceAddressPath)
                    stopTimer()
                    emitter.onNext(ActivationResult.Complete(activationToken))
                    apiActivationCheckComplete = true
                } else if (heartBeat is HipsApiResponse.Failure) {
                    logger.log(logTag, "HeartBeat PONG... failure $heartBeat")
                    // Counting failures is what enables the code display and the 10 s pause on the
                    // next iteration.
                    heartBeatRetry++
                }

                // Re-evaluated after each check. For example, a check finishing at 900_001 ms
                // after the deadline was set ends the loop.
                isExpired = System.currentTimeMillis() > expiresAt
            }
            logger.log(logTag, "HeartBeat stopped isExpired: $isExpired apiActivationCheckComplete: $apiActivationCheckComplete")
        } catch (e: HipsException) {
            throw e
        } catch (e: Exception) {
            throw HipsException(
                HipsDeclineErrorCode.API_CONNECTION_ERROR,
                appResources.getString(R.string.hips_core_decline_error_api_connection_error),
                101
            )
        }
    }

    /**
     * Ticks immediately and then every second on the io scheduler. The subscription goes into
     * disposables so stopTimer can cancel it from any path.
     */
    private fun startTimer(expiresAt: Long, emitter: ObservableEmitter<ActivationResult>) {
        logger.log(logTag, "Start timer.....")

        val disposable = Observable.interval(0, 1, TimeUnit.SECONDS)
            .subscribeOn(schedulerProvider.io())
            .subscribe(
                { onTimerTick(expiresAt, emitter, it) },
                { error -> ignoreError(error) }
            )
        disposable.addTo(disposables)
    }

    /**
     * Emits TimerUpdated on each tick from expiresAt, the tick count and the current time. Once
     * that value reaches zero or below, it emits TimerExpired and stops the timer.
     */
    private fun onTimerTick(expiresAt: Long, emitter: ObservableEmitter<ActivationResult>, tick: Long) {
        val timeRemaining = expiresAt - tick - System.currentTimeMillis()
        emitter.onNext(ActivationResult.TimerUpdated(timeRemaining))
        if (timeRemaining <= 0) {
            emitter.onNext(ActivationResult.TimerExpired)
            stopTimer()
        }
    }

    /**
     * Uses clear rather than dispose so the same CompositeDisposable can accept a timer from a
     * later startActivation call.
     */
    private fun stopTimer() {
        disposables.clear()
        logger.log(logTag, "Stop timer.....")
    }

    private fun ignoreError(error: Throwable) {
        // Timer errors are ignored
    }

    companion object {
        /**
         * The activation window of 15 minutes; it is also sent to listeners in CodeReceived.
         */
        private const val ACTIVATION_EXPIRY_MILLIS = 900_000L
        private const val connectionTimeoutMillis = 10_000L
        private const val disconnectionTimeoutMillis = 5_000L
        private const val connectionHoldTimeMillis = 1_000L
        private const val heartBeatIntervalMillis = 10_000L
    }

}
