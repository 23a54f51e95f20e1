/*
 * Runs one magnetic-swipe read of a loyalty card on a Miura PED. startTransaction shows the
 * request text, emits SwipeInProgress and blocks in waitForCardData. That method requests card
 * status, routes card events through the companion's onCardStatusChanged into a queue, and waits
 * up to 30 seconds for one. The read status then yields a swipe summary, a failed attempt the
 * caller can retry, or a HipsException. Two atomic flags hold the state: transactionStarted allows
 * one read at a time until resetTransactionState clears it, and abortAttempted records calls to
 * abortTransaction.
 */
package com.obdatra.sdk.core.internal.terminal.types.miura.magswipe

import android.content.res.Resources

import com.obdatra.sdk.android.terminal.miura.MpiClient
import com.obdatra.sdk.android.terminal.miura.enums.InterfaceType
import com.obdatra.sdk.android.terminal.miura.events.MpiEventHandler
import com.obdatra.sdk.android.terminal.miura.tlv.CardData
import com.obdatra.sdk.android.terminal.miura.tlv.HexUtil
import com.obdatra.sdk.core.R
import com.obdatra.sdk.core.internal.Logger
import com.obdatra.sdk.core.internal.model.HipsException
import com.obdatra.sdk.core.internal.result.LoyaltyCardReadResult
import com.obdatra.sdk.core.internal.terminal.types.miura.payment_steps.EmvCardData
import com.obdatra.sdk.core.internal.terminal.types.miura.payment_steps.EmvCardStatus
import com.obdatra.sdk.core.internal.terminal.types.miura.payment_steps.LoyaltyCardReadResponse
import com.obdatra.sdk.core.internal.terminal.types.miura.payment_steps.MagSwipeSummary
import com.obdatra.sdk.core.internal.terminal.types.miura.payment_steps.MiuraSwipeTransaction
import com.obdatra.sdk.core.internal.terminal.types.miura.utils.displayTextOnTerminal
import com.obdatra.sdk.core.internal.types.HipsDeclineErrorCode
import com.obdatra.sdk.hips.common.model.HipsLoyaltyCardReadRequest

import io.reactivex.rxjava3.core.ObservableEmitter

import java.io.IOException
import java.util.concurrent.BlockingQueue
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

internal class MiuraMagSwipeStep(
    private val deviceInterface: InterfaceType,
    private val logger: Logger,
    private val appResources: Resources,
) {

    /**
     * Set by startTransaction and cleared only by resetTransactionState; while it is set, a new
     * startTransaction throws code 108.
     */
    private val transactionStarted: AtomicBoolean = AtomicBoolean()
    /**
     * Set by abortTransaction and cleared by resetTransactionState; read only for logging when an
     * IOException ends a read.
     */
    private val abortAttempted: AtomicBoolean = AtomicBoolean()
    /**
     * A bad read with currentSwipeAttempts at or above this value throws INVALID_CARD instead of
     * returning CardSwipeFailed.
     */
    private val maxSwipeAttempts = 3
    private val logTag = this::class.java.simpleName
    private val cardWaitTimeoutMillis = 30000L //ms

    init {
        transactionStarted.set(false)
        abortAttempted.set(false)
    }

    /**
     * Precondition: transactionStarted must be clear. A failed read resets it itself, but a
     * successful swipe, a timeout and every thrown exception leave it set, so the caller must call
     * resetTransactionState before the next read. Example: called with currentSwipeAttempts 2 and
     * a bad read, it returns CardSwipeFailed(3); called again with 3 and another bad read, it
     * throws code 105.
     */
    @Throws(HipsException::class, InterruptedException::class)
    fun startTransaction(
        hipsLoyaltyCardReadRequestMagSwipe: HipsLoyaltyCardReadRequest.MagSwipe,
        currentSwipeAttempts: Int,
        emitter: ObservableEmitter<LoyaltyCardReadResult>,
        mpiClient: MpiClient?
    ): LoyaltyCardReadResponse {

        // compareAndSet makes the check and the set one atomic step, so two concurrent calls
        // cannot both pass.
        if (!transactionStarted.compareAndSet(false, true)) {
            throw HipsException(
                HipsDeclineErrorCode.TECHNICAL_ERROR,
                appResources.getString(R.string.hips_core_decline_error_technical_error),
                108
            )
        }

        // The elvis throw also smart-casts mpiClient to non-null for the rest of the method, which
        // is why mpiClient itself can be used below.
        val _mpiClient: MpiClient = mpiClient
            ?: throw HipsException(
                HipsDeclineErrorCode.TECHNICAL_ERROR,
                appResources.getString(R.string.hips_core_decline_error_technical_error),
                109
            )
        try {
            val displayText = hipsLoyaltyCardReadRequestMagSwipe.displayText
            //Show the request's display text on the PED
            _mpiClient.displayTextOnTerminal(
                "\n$displayText",
                0L,
                deviceInterface,
            )

            emitter.onNext(LoyaltyCardReadResult.SwipeInProgress)

            // Blocks for up to cardWaitTimeoutMillis. A timeout throws code 110, which is not an
            // IOException, so it passes the catch below without aborting the terminal transaction.
            val emvCardData = waitForCardData(mpiClient)

            // The status is worked out again from the card data rather than taken from
            // emvCardData, and this recomputed status drives the branches below.
            val result = MiuraSwipeTransaction.canProcessMagSwipe(emvCardData.cardData)
            logger.log(logTag, "emvCardStatusResponse $result")

            when (result) {
                // Handled the same way as the statuses listed further down. Once the attempt limit
                // is reached it throws. Otherwise it clears state, shows the retry message for
                // 2000 ms and returns the incremented count for the caller's next call.
                EmvCardStatus.CardIncompatibleError -> {
                    //Invalid card
                    if (currentSwipeAttempts >= maxSwipeAttempts) {
                        throw HipsException(
                            HipsDeclineErrorCode.INVALID_CARD,
                            appResources.getString(R.string.hips_core_decline_error_invalid_card),
                            105
                        )
                    }
                    //Reset the state variables
                    resetTransactionState()

                    //Load the retry message
                    val errorMessage =
                        appResources.getString(R.string.hips_core_card_read_error_please_try_again)

                    //Display error message on PED
                    mpiClient.displayTextOnTerminal(
                        errorMessage,
                        2000L,
                        deviceInterface,
                    )

                    //Report the failed attempt so another swipe can be requested
                    return LoyaltyCardReadResponse.CardSwipeFailed(currentSwipeAttempts + 1)
                }

                // The summary carries masked track 2 data, SRED data with its KSN, and the plain
                // track data and strings; transactionStarted is not cleared on this path.
                EmvCardStatus.CardSwipeOk -> {
                    //Swipe successful
                    val summary = MagSwipeSummary(
                        maskedTrack2Data = emvCardData.cardData.maskedTrack2Data,
                        sredData = emvCardData.cardData.sredData,
                        sredKSN = emvCardData.cardData.sredKSN,
                        plainTrack1Data = emvCardData.cardData.plainTrack1Data,
                        plainTrack2Data = emvCardData.cardData.plainTrack2Data,
                        plainTrack1String = emvCardData.cardData.plainTrack1String,
                        plainTrack2String = emvCardData.cardData.plainTrack2String,
                        plainTrack3String = emvCardData.cardData.plainTrack3String
                    )

                    // only the masked track 2 data is logged, raw and plain card data stay out of the logs
                    emvCardData.cardData.maskedTrack2Data?.let {
                        logger.log(
                            logTag,
                            HexUtil.bytesToHexStrings(it.raw)
                        )
                    }

                    return LoyaltyCardReadResponse.CardSwipeOK(summary)
                }

                // These statuses, including an inserted chip card, count as failed swipe attempts
                // in the same way as an incompatible card.
                EmvCardStatus.CardInsertedOk,
                EmvCardStatus.ErrNoMsrData,
                EmvCardStatus.NoCardPresentError,
                EmvCardStatus.ErrNoMaskedTrack2Data,
                EmvCardStatus.ErrNoServiceCode,
                -> {
                    //Invalid card
                    if (currentSwipeAttempts >= maxSwipeAttempts) {
                        throw HipsException(
                            HipsDeclineErrorCode.INVALID_CARD,
                            appResources.getString(R.string.hips_core_decline_error_invalid_card),
                            105
                        )
                    }
                    //Reset the state variables
                    resetTransactionState()

                    //Load the retry message
                    val errorMessage =
                        appResources.getString(R.string.hips_core_card_read_error_please_try_again)

                    //Display error message on PED
                    mpiClient.displayTextOnTerminal(
                        errorMessage,
                        2000L,
                        deviceInterface,
                    )

                    //Report the failed attempt so another swipe can be requested
                    return LoyaltyCardReadResponse.CardSwipeFailed(currentSwipeAttempts + 1)
                }
            }
        } catch (ex: IOException) {
            // Reached only by an IOException from the try block. The terminal transaction is
            // aborted, and the error is reported as UNEXPECTED_ERROR with code 111.
            logger.log(
                logTag,
                "process() exception! msg:{} ${ex.message} $ex"
            )
            logger.log(
                logTag,
                "mAbortAttempted ${abortAttempted.get()}"
            )
            //Abort the transaction on the terminal
            mpiClient.abortTransaction(deviceInterface)
            throw HipsException(
                HipsDeclineErrorCode.UNEXPECTED_ERROR,
                appResources.getString(R.string.hips_core_decline_error_unexpected_error),
                111
            )

        }
    }

/**
 * Each call uses a fresh queue fed by a handler that is registered after the card-status request.
 * Only the first queued event is used. The finally block removes the handler whether the poll
 * returns data, times out or is interrupted, so later events do not reach this queue.
 */
private fun waitForCardData(client: MpiClient): EmvCardData {
        val cardStatusQueue = LinkedBlockingQueue<EmvCardData>()

        val cardStatusHandler = MpiEventHandler<CardData> { cardData ->
            onCardStatusChanged(this, cardStatusQueue, cardData)
        }

        //Initiate the card status request
        val success = client.cardStatus(deviceInterface, false, false, true, true, true)
        logger.log(logTag, "newCardData: $success")

        //Attach the event handler
        client.mpiEvents.CardStatusChanged.register(cardStatusHandler)

        //wait for a predefined timeout
        val waitBeginAt = System.currentTimeMillis()
        logger.log(
            logTag,
            "CardStatusChanged waitForCardDataEvent Queue: " + cardStatusQueue.size
        )
        // poll returns null once the timeout elapses and throws InterruptedException if the thread
        // is interrupted while waiting.
        var cardData: EmvCardData? = try {
            cardStatusQueue.poll(cardWaitTimeoutMillis, TimeUnit.MILLISECONDS)
        } finally {
            //Detach the card event handler
            client.mpiEvents.CardStatusChanged.deregister(cardStatusHandler)
        }

        // check/log if we are out of the queuing because we got data of we waited for the predefined timeout
        val waitForMillis = System.currentTimeMillis() - waitBeginAt
        logger.log(
            logTag,
            "CardStatusChanged waitForCardDataEvent polled for $waitForMillis ms Queue: ${cardStatusQueue.size} CardData: ${cardData}",
        )
        if (cardData == null) {
            logger.log(
                logTag,
                "CardStatusChanged waitForCardDataEvent Card not inserted after ${cardWaitTimeoutMillis} ms! Cancelling transaction",
            )
            cardData = null
        }

        if (cardData == null) {
            // On timeout the handler has already been detached after polling.
            throw HipsException(
                HipsDeclineErrorCode.TIMEOUT,
                appResources.getString(R.string.hips_core_decline_error_timeout),
                110
            )
        }

        return cardData

    }


    /**
     * Marks the abort in abortAttempted and asks the terminal to abort; a false result is only
     * logged and returned. transactionStarted is left unchanged, so resetTransactionState is still
     * needed before a new read.
     */
    fun abortTransaction(mpiClient: MpiClient): Boolean {
        logger.log(logTag, "abortTransaction")
        // mark it in the state variable
        abortAttempted.set(true)
        // call the mpi abort method
        val success = mpiClient.abortTransaction(deviceInterface)
        if (!success) {
            logger.log(logTag, "abortTransaction failed")
        }
        return success
    }

    /**
     * Clears both flags so startTransaction can run again. It is called internally after a failed
     * read; in every other case the caller must call it.
     */
    fun resetTransactionState() {
        logger.log(logTag, "finalize")

        abortAttempted.set(false)
        transactionStarted.set(false)
    }

    companion object {
        /**
         * Runs for each card status event while the handler is registered, reaching the step's
         * private logger and logTag through self. ErrNoMsrData is dropped, so the wait goes on
         * until an event with any other status arrives. Every other status is offered to the
         * unbounded LinkedBlockingQueue, where offer always succeeds.
         */
        fun onCardStatusChanged(self: MiuraMagSwipeStep, cardStatusQueue: BlockingQueue<EmvCardData>, cardData: CardData) {
            val emvCardStatus = MiuraSwipeTransaction.canProcessMagSwipe(cardData)

            self.logger.log(self.logTag, "emvCardStatus: $emvCardStatus")
            self.logger.log(self.logTag, "cardData: $cardData")

            when (emvCardStatus) {
                EmvCardStatus.ErrNoMsrData -> {
                    // keep waiting for the next card event
                }

                else -> {
                    cardStatusQueue.offer(EmvCardData(emvCardStatus, cardData))
                }
            }
        }
    }
}
