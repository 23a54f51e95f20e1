/*
 * Reads a magnetic card on a Miura terminal as an RxJava Observable of LoyaltyCardReadResult.
 * startMagSwipe connects through RxConnector, records the manager's MpiClient and runs swipe
 * attempts through MiuraMagSwipeStep, emitting connection results, failed attempts and a success.
 * finishSession aborts the step when a payment is in progress, resets its state and disconnects.
 * currentClient is shared between the two so finishSession can log when the manager's client
 * differs from the one the swipe started with.
 */
package com.obdatra.sdk.core.internal.terminal.types.miura.magswipe

import android.content.res.Resources
import com.obdatra.sdk.android.terminal.miura.MpiClient
import com.obdatra.sdk.android.terminal.miura.api.executor.MiuraManager
import com.obdatra.sdk.android.terminal.miura.enums.InterfaceType
import com.obdatra.sdk.core.R
import com.obdatra.sdk.core.internal.Logger
import com.obdatra.sdk.core.internal.bluetooth.Device
import com.obdatra.sdk.core.internal.ext.reportException
import com.obdatra.sdk.core.internal.ext.toISO
import com.obdatra.sdk.core.internal.model.HipsException
import com.obdatra.sdk.core.internal.result.ConnectionResult
import com.obdatra.sdk.core.internal.result.LoyaltyCardReadResult
import com.obdatra.sdk.core.internal.scheduler.SchedulerProvider
import com.obdatra.sdk.core.internal.terminal.types.miura.payment_steps.LoyaltyCardReadResponse.CardSwipeError
import com.obdatra.sdk.core.internal.terminal.types.miura.payment_steps.LoyaltyCardReadResponse.CardSwipeFailed
import com.obdatra.sdk.core.internal.terminal.types.miura.payment_steps.LoyaltyCardReadResponse.CardSwipeOK
import com.obdatra.sdk.core.internal.terminal.types.miura.utils.RxConnector
import com.obdatra.sdk.core.internal.types.HipsDeclineErrorCode
import com.obdatra.sdk.hips.common.model.HipsLoyaltyCardReadRequest
import com.obdatra.sdk.hips.common.model.HipsLoyaltyCardReadResult
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter

/**
 * This terminal flow is used to read magnetic cards
 */
internal class RxMiuraMagSwipeFlow(
    device: Device,
    private val miuraManager: MiuraManager,
    private val schedulerProvider: SchedulerProvider,
    private val logger: Logger,
    private val appResources: Resources
) {
    private val logTag = RxMiuraMagSwipeFlow::class.java.simpleName
    /**
     * Written only by startMagSwipe and read only for the log comparison in finishSession.
     */
    private var currentClient: MpiClient? = null
    private val connector = RxConnector<LoyaltyCardReadResult>(device, miuraManager, appResources, logger)
    private val magSwipeStep = MiuraMagSwipeStep(InterfaceType.MPI, logger, appResources)

    fun finishSession(isPaymentInProgress: Boolean): Observable<LoyaltyCardReadResult> {
        logger.log(logTag, "RxMiuraMagSwipeFlow finishSession() isInProgress $isPaymentInProgress")
        // No subscribeOn is applied, so this work runs on whatever thread subscribes.
        return Observable.create<LoyaltyCardReadResult> skip@{ emitter ->

            //try to abort if we still have mpiClient
            if (isPaymentInProgress) {
                val mpiClient = miuraManager.mpiClient
                // A changed client is only logged; the abort below still uses the manager's
                // current client, not currentClient.
                if (mpiClient != currentClient) {
                    logger.log(logTag, "RxMiuraMagSwipeFlow finishSession() Client changed")
                }
                mpiClient?.let {
                    val didAbort = magSwipeStep.abortTransaction(it)
                    logger.log(logTag, "RxMiuraMagSwipeFlow finishSession() was aborted $didAbort")
                }
            }
            // Runs whether or not a payment was in progress, and before disconnecting.
            magSwipeStep.resetTransactionState()

            // The callback emits each connection result; onComplete follows once disconnect
            // returns.
            connector.disconnect(5_000, emitter) {
                logger.log(logTag, "RxMiuraMagSwipeFlow finishSession() $it ")
                emitter.onNext(LoyaltyCardReadResult.OnConnectionResult(it))
            }
            emitter.onComplete()
        }
    }

    fun startMagSwipe(
        hipsLoyaltyCardReadRequestMagSwipe: HipsLoyaltyCardReadRequest.MagSwipe
    ): Observable<LoyaltyCardReadResult> {
        return Observable.create<LoyaltyCardReadResult> { emitter ->
            try {
                logger.log(logTag, "startMagSwipe initializing.. ")
                // A false return becomes an IllegalStateException, which the catch below emits as
                // an error and onErrorReturn then turns into a Failure with code 104.
                if (!connector.connect(10_000, emitter) {
                        emitter.onNext(
                            LoyaltyCardReadResult.OnConnectionResult(it)
                        )
                    }) throw IllegalStateException("Could not connect")


                // error() throws IllegalStateException when the manager has no client, handled by
                // the same catch.
                val mpiClient = miuraManager.mpiClient ?: error("Failed to initialize mpiClient")
                currentClient = mpiClient
                runMagSwipe(
                    magSwipeDetails = hipsLoyaltyCardReadRequestMagSwipe,
                    nbrOfRetries = 0,
                    client = mpiClient,
                    emitter = emitter
                )
                // Reached only when runMagSwipe returns normally, that is after a success; a
                // CardSwipeError throws past this.
                emitter.onComplete()
            } catch (e: Exception) {
                logger.log(logTag, "startMagSwipe interrupted.. ")
                // Skips delivering the error once the downstream has already disposed.
                if (!emitter.isDisposed) emitter.onError(e)
            }
        }.subscribeOn(schedulerProvider.io())
            .doOnComplete {
                logger.log(logTag, "startMagSwipe completed.. ")
            }
            .onErrorReturn {
                // A HipsException is passed through unchanged; any other throwable is reported and
                // wrapped as UNEXPECTED_ERROR with code 104. onErrorReturn emits that one Failure
                // and then completes the stream.
                when (it) {
                    is HipsException -> LoyaltyCardReadResult.Failure(it)
                    else -> {
                        reportException(it, 104)
                        LoyaltyCardReadResult.Failure(
                            HipsException(
                                HipsDeclineErrorCode.UNEXPECTED_ERROR,
                                appResources.getString(R.string.hips_core_decline_error_unexpected_error),
                                104,
                                it
                            )
                        )
                    }
                }
            }
    }

    /**
     * Start MagSwipe transaction and handle response based on result
     */
    private fun runMagSwipe(
        magSwipeDetails: HipsLoyaltyCardReadRequest.MagSwipe,
        nbrOfRetries: Int,
        client: MpiClient,
        emitter: ObservableEmitter<LoyaltyCardReadResult>
    ) {
        // Retries by recursion: each CardSwipeFailed emits its attempt count and calls again with
        // result.nbrOfRetries, so the loop ends only when startTransaction returns CardSwipeOK or
        // CardSwipeError.
        when (
            val result = magSwipeStep.startTransaction(magSwipeDetails, nbrOfRetries, emitter, client)
        ) {
            is CardSwipeOK -> {
                val track1 = result.magSwipeSummary.plainTrack1String
                val track2 = result.magSwipeSummary.plainTrack2String
                // Missing tracks are replaced with "-"; for example a null track 3 is sent as "-",
                // as are null tracks 1 and 2 below.
                val track3 = result.magSwipeSummary.plainTrack3String ?: "-"
                // The timestamp is taken when the result is built, not when the card was swiped.
                val responseDate = System.currentTimeMillis().toISO()
                val hipsLoyaltyCardReadResult = HipsLoyaltyCardReadResult(
                    createdAt = responseDate,
                    errorCode = HipsDeclineErrorCode.NOT_DECLINED.reason,
                    errorMessage = "",
                    sdkCode = null,
                    softwareVersion = "1.0",
                    track1 = track1 ?: "-",
                    track2 = track2 ?: "-",
                    track3 = track3
                )
                emitter.onNext(LoyaltyCardReadResult.SwipeSuccess(hipsLoyaltyCardReadResult))
            }

            is CardSwipeFailed -> {
                emitter.onNext(LoyaltyCardReadResult.SwipeAttemptFailed(result.nbrOfRetries))
                runMagSwipe(
                    magSwipeDetails = magSwipeDetails,
                    nbrOfRetries = result.nbrOfRetries,
                    client = client,
                    emitter = emitter
                )
            }

            is CardSwipeError -> {
                // Propagates up through every recursive call to the catch in startMagSwipe.
                throw result.hipsException
            }
        }
    }
}
