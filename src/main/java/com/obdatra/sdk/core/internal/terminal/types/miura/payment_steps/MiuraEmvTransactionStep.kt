/*
 * Runs one card payment on a terminal through an MpiClient and returns an EmvTransactionResponse
 * for the caller to act on. startTransaction sets transactionActive to claim the instance and
 * starts a card status listener that feeds a BlockingQueue. It may try contactless first, then
 * waits on the queue for an inserted or swiped card, tries the chip, and falls back to a magnetic
 * stripe read with online PIN or signature. continueTransaction later sends host TLV data to the
 * terminal, and abortTransaction raises abortAttempted, which this class checks before and after
 * the continue and PIN calls. Only the two restart responses clear transactionActive inside
 * startTransaction, so finalize or abortPendingTransactions must run before the next
 * startTransaction.
 */
package com.obdatra.sdk.core.internal.terminal.types.miura.payment_steps

import androidx.annotation.RestrictTo

import com.obdatra.sdk.android.terminal.miura.CommandUtil
import com.obdatra.sdk.android.terminal.miura.MpiClient
import com.obdatra.sdk.android.terminal.miura.Result
import com.obdatra.sdk.android.terminal.miura.api.utils.DisplayTextUtils
import com.obdatra.sdk.android.terminal.miura.enums.InterfaceType
import com.obdatra.sdk.android.terminal.miura.enums.OnlinePINError
import com.obdatra.sdk.android.terminal.miura.enums.TransactionResponse
import com.obdatra.sdk.android.terminal.miura.tlv.CardData
import com.obdatra.sdk.android.terminal.miura.tlv.Description
import com.obdatra.sdk.android.terminal.miura.tlv.HexUtil
import com.obdatra.sdk.android.terminal.miura.tlv.TLVObject
import com.obdatra.sdk.android.terminal.miura.tlv.TLVParser
import com.obdatra.sdk.core.internal.Logger
import com.obdatra.sdk.core.internal.model.HipsException
import com.obdatra.sdk.core.internal.model.PaymentBundle
import com.obdatra.sdk.core.internal.model.TerminalSettings
import com.obdatra.sdk.core.internal.result.PaymentResult
import com.obdatra.sdk.core.internal.terminal.types.miura.utils.displayOnTerminal
import com.obdatra.sdk.core.internal.terminal.types.miura.utils.displayTextOnTerminal
import org.apache.commons.codec.DecoderException
import org.apache.commons.codec.binary.Hex
import com.obdatra.sdk.core.internal.types.HipsDeclineErrorCode
import com.obdatra.sdk.core.internal.types.PosEntryMode
import com.obdatra.sdk.hips.common.model.TransactionType

import io.reactivex.rxjava3.core.ObservableEmitter

import java.util.concurrent.BlockingQueue
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * deviceInterface is the target of every terminal command here except the two calls that switch
 * card status polling off, which always target InterfaceType.MPI.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
internal class MiuraEmvTransactionStep constructor(private val deviceInterface: InterfaceType,
                                                   private val logger: Logger) {
    private val logTag: String = MiuraEmvTransactionStep::class.java.simpleName

    /**
     * Set by compareAndSet in startTransaction so a second start is refused. Cleared by the
     * restart returns, finalize and abortPendingTransactions.
     */
    private val transactionActive: AtomicBoolean = AtomicBoolean()
    /**
     * Raised only by abortTransaction and cleared only by finalize. It is shared with the
     * contactless and chip helpers and collectSwipeUserInput, and read directly by
     * continueTransaction.
     */
    private val abortAttempted: AtomicBoolean = AtomicBoolean()

    /**
     * One poll limit of 30000 ms (30 s), used by both waitForCardData and waitForSwipe.
     */
    @Suppress("MagicNumber")
    private val timeoutMillis: Long = 30000
    /**
     * Both flags start false, so a new instance accepts exactly one startTransaction.
     */
    init {
        transactionActive.set(false)
        abortAttempted.set(false)
    }

    /**
     * Returns Success after a contactless or chip transaction, MagSwipeTransaction after a stripe
     * read, or a Restart response asking the caller to run again. Every other outcome, including
     * timeouts and cancels, is thrown as a HipsException whose last argument (33 to 40) tells the
     * failure points apart.
     */
    @Suppress("LongMethod")
    @Throws(HipsException::class, InterruptedException::class)
    fun startTransaction(paymentBundle: PaymentBundle, preferredPosEntryMode: PosEntryMode,
                         emitter: ObservableEmitter<PaymentResult>,
                         mpiClient: MpiClient?): EmvTransactionResponse {

        // If the flag is already true, the call fails with TECHNICAL_ERROR code 33 and changes
        // nothing.
        if (!transactionActive.compareAndSet(false,true)) {
            throw HipsException(HipsDeclineErrorCode.TECHNICAL_ERROR,
                    paymentBundle.terminalSettings.locale["hips_core_decline_error_technical_error"], 33)
        }

        // At this point transactionActive is already set, so this throw (code 34) leaves it set.
        if (mpiClient == null) {
            throw HipsException(HipsDeclineErrorCode.TECHNICAL_ERROR,
                paymentBundle.terminalSettings.locale["hips_core_decline_error_technical_error"], 34)
        }

        val transactionCategory = paymentBundle.hipsPaymentRequest.transactionType

        // PURCHASE with cashbackAmount 0 becomes Purchase, and any non-zero cashback, for example
        // 500, becomes PurchaseWithCashback. Every other category is sent to the terminal as
        // Purchase.
        val transactionType = when(transactionCategory) {
            TransactionType.PURCHASE -> {
                // user actually wants to perform a Purchase
                if (paymentBundle.cashbackAmount == 0) {
                    com.obdatra.sdk.android.terminal.miura.enums.TransactionType.Purchase
                } else {
                    com.obdatra.sdk.android.terminal.miura.enums.TransactionType.PurchaseWithCashback

                }
            }
            else -> {
                // as of now, all else is a Purchase
                    com.obdatra.sdk.android.terminal.miura.enums.TransactionType.Purchase
            }
        }

        try {

            // Card status polling starts before contactless is tried. An inserted or swiped card
            // that ends contactless is therefore already waiting in this queue when
            // waitForCardData runs.
            val cardStatusQueue: BlockingQueue<EmvCardData> = listenForCardStatus(mpiClient)

            // on contactless failure, this may update based on response
            var contactlessStrategy: TransactionResponse? = null

            // Only PROXIMITY_PAYMENT_USING_ICC tries contactless here. For any other mode,
            // contactlessStrategy stays null.
            when (preferredPosEntryMode) {
                PosEntryMode.PROXIMITY_PAYMENT_USING_ICC -> {
                    // because the SDK user has indicated this should be the first thing they try

                    emitter.onNext(PaymentResult.StartContactlessTransaction(paymentBundle))

                    // attempt first
                    val contactlessResult = MiuraContactlessTransaction.tryContactlessTransaction(deviceInterface, transactionType, paymentBundle, abortAttempted, mpiClient)

                    // A contactless success returns at once, with no original payment id. The
                    // failure cases below either end the call or record contactlessStrategy, which
                    // picks the prompt and decides whether the chip step runs.
                    when (contactlessResult) {
                        is ContactlessResult.Success -> {
                            // send contactless transaction result to continuing
                            return EmvTransactionResponse.Success(contactlessResult.result.value,
                                null,
                                PosEntryMode.PROXIMITY_PAYMENT_USING_ICC,
                                cardStatusQueue)
                        }
                        is ContactlessResult.Failure -> {
                            // there are various contactless errors
                            when (contactlessResult.result.error) {
                                // The flag is cleared first so the caller can call
                                // startTransaction again for the new card.
                                TransactionResponse.CONTACTLESS_INSERT_SWIPE_OR_OTHER_CARD -> {
                                    transactionActive.set(false)
                                    return EmvTransactionResponse.RestartTransactionWithNewCard
                                }
                                TransactionResponse.USER_CANCELLED -> {
                                    throw HipsException(HipsDeclineErrorCode.CANCELLED_BY_USER,
                                            paymentBundle.terminalSettings.locale["hips_core_decline_error_cancelled_by_user"], 35)
                                }
                                TransactionResponse.CONTACTLESS_TIMEOUT -> {
                                    throw HipsException(HipsDeclineErrorCode.TIMEOUT,
                                            paymentBundle.terminalSettings.locale["hips_core_decline_error_timeout"], 35)
                                }
                                // These four responses mean the card moved on to another reader.
                                // They are kept so the prompt and chip logic below can react: a
                                // swipe abort skips the chip attempt, and the other three allow
                                // it.
                                TransactionResponse.CONTACTLESS_ABORT_BY_SWIPE -> {
                                    contactlessStrategy = contactlessResult.result.error
                                }
                                TransactionResponse.CONTACTLESS_ABORT_BY_CARD_INSERT -> {
                                    contactlessStrategy = contactlessResult.result.error
                                }
                                TransactionResponse.CONTACTLESS_INSERT_OR_SWIPE -> {
                                    contactlessStrategy = contactlessResult.result.error
                                }
                                TransactionResponse.CONTACTLESS_INSERT_CARD -> {
                                    contactlessStrategy = contactlessResult.result.error
                                }
                                else -> {
                                    // Any other contactless error fails with UNEXPECTED_ERROR code
                                    // 35, with the error's mValue added to the text.
                                    throw HipsException(HipsDeclineErrorCode.UNEXPECTED_ERROR,
                                            "${paymentBundle.terminalSettings.locale["hips_core_decline_error_unexpected_error"]} ${contactlessResult.result.error.mValue}", 35)
                                }
                            }
                        }
                    }
                }
                else -> {
                    // if the user preferred method is not contactless, omit attempting contactless first
                }
            }

            // The prompt is chosen in order. UNSPECIFIED mode or INSERT_OR_SWIPE shows
            // insert-or-swipe. Otherwise, ICC mode or INSERT_CARD shows insert-card. Otherwise, an
            // abort by swipe or insert shows "processing", because the card is already in the
            // reader. Any other mode with no strategy shows nothing new.
            if (preferredPosEntryMode == PosEntryMode.UNSPECIFIED || contactlessStrategy == TransactionResponse.CONTACTLESS_INSERT_OR_SWIPE) {
                emitter.onNext(PaymentResult.InsertOrSwipe)
                mpiClient.displayOnTerminal("\n${paymentBundle.terminalSettings.locale["hips_core_transaction_insert_or_swipe"]}",
                    "hips-insert-or-swipe.png",
                    paymentBundle.terminalSettings.terminalType,
                    interfaceType = deviceInterface)
            } else if (preferredPosEntryMode == PosEntryMode.INTEGRATED_CIRCUIT_CARD_READ || contactlessStrategy == TransactionResponse.CONTACTLESS_INSERT_CARD) {
                // The text is prefixed with a newline, as every prompt here is.
                emitter.onNext(PaymentResult.InsertCard)
                mpiClient.displayTextOnTerminal("\n${paymentBundle.terminalSettings.locale["hips_core_transaction_insert_card"]}",
                    interfaceType = deviceInterface)
            } else if (contactlessStrategy == TransactionResponse.CONTACTLESS_ABORT_BY_SWIPE
                || contactlessStrategy == TransactionResponse.CONTACTLESS_ABORT_BY_CARD_INSERT) {
                // show this... then the proceed to card read
                mpiClient.displayTextOnTerminal("\n${paymentBundle.terminalSettings.locale["hips_core_transaction_processing"]}",
                    interfaceType = deviceInterface)

            }

            // wait for a card to be inserted or swiped
            var cardData = waitForCardData(cardStatusQueue)

            // A null result means 30 s passed with nothing queued, or the wait was interrupted.
            // Both are reported as TIMEOUT code 36.
            if (cardData == null) {
                throw HipsException(HipsDeclineErrorCode.TIMEOUT,
                        paymentBundle.terminalSettings.locale["hips_core_decline_error_timeout"], 36)
            }

            // flip off the card status watcher, and give it a chance to stop polling...
            mpiClient.cardStatus(InterfaceType.MPI, false, false, false, false, false)

            // a swipe that aborted contactless skips the chip attempt
            val chipStrategy: TransactionResponse? = if (contactlessStrategy != TransactionResponse.CONTACTLESS_ABORT_BY_SWIPE) {
                // The queued card is checked for chip use. CardInsertedOk runs the chip
                // transaction, CardIncompatibleError asks for a swipe, and any other status, for
                // example a swipe already read, gives null and goes straight to the stripe step
                // with the queued data.
                when (MiuraChipTransaction.canProcessEmvChip(cardData.cardData)) {
                    EmvCardStatus.CardInsertedOk -> {
                        // StartChipTransaction
                        emitter.onNext(PaymentResult.StartChipTransaction(paymentBundle))
                        mpiClient.displayTextOnTerminal("\n${paymentBundle.terminalSettings.locale["hips_core_transaction_processing"]}",
                            interfaceType = deviceInterface)
                        // The same abortAttempted flag is passed on, so an abort from
                        // abortTransaction reaches the chip helper.
                        val chipResult = MiuraChipTransaction.tryChipTransaction(deviceInterface, transactionType, paymentBundle, abortAttempted, mpiClient)

                        when (chipResult) {
                            is EmvChipResult.Success -> {
                                // Unlike contactless, a chip success carries
                                // paymentBundle.scaOriginalPaymentId. It also returns the queue,
                                // which the listener keeps filling.
                                return EmvTransactionResponse.Success(chipResult.result.value,
                                    paymentBundle.scaOriginalPaymentId,
                                    PosEntryMode.INTEGRATED_CIRCUIT_CARD_READ,
                                    cardStatusQueue)
                            }
                            is EmvChipResult.Failure -> {
                                // Only the two MSR-allowed errors become the value of
                                // chipStrategy. A user cancel throws CANCELLED_BY_USER, and
                                // anything else throws UNEXPECTED_ERROR, both with code 37.
                                when (chipResult.result.error) {
                                    TransactionResponse.USER_CANCELLED -> {
                                        throw HipsException(HipsDeclineErrorCode.CANCELLED_BY_USER,
                                                paymentBundle.terminalSettings.locale["hips_core_decline_error_cancelled_by_user"], 37)
                                    }
                                    TransactionResponse.CARD_READ_ERROR_MSR_ALLOWED,
                                    TransactionResponse.UNSUPPORTED_CARD_MSR_ALLOWED -> {
                                        // CARD READ ERROR MSR ALLOWED means a magswipe is acceptable
                                        chipResult.result.error
                                    }
                                    else -> {
                                        throw HipsException(HipsDeclineErrorCode.UNEXPECTED_ERROR,
                                                "${paymentBundle.terminalSettings.locale["hips_core_decline_error_unexpected_error"]} ${chipResult.result.error.mValue}", 37)
                                    }
                                }
                            }
                        }
                    }
                    // An incompatible chip is treated the same as a read error that allows a
                    // swipe, so the fallback branch below asks for one.
                    EmvCardStatus.CardIncompatibleError -> TransactionResponse.CARD_READ_ERROR_MSR_ALLOWED
                    else -> null
                }
            } else {
                null
            }

            // A chip that allows a swipe turns polling back on and waits for a second card event
            // on the same queue. If chipStrategy is null, this is skipped and the card data from
            // the first wait is used as is.
            if (chipStrategy == TransactionResponse.CARD_READ_ERROR_MSR_ALLOWED
                || chipStrategy == TransactionResponse.UNSUPPORTED_CARD_MSR_ALLOWED) {
                // start a new cardStatus watcher for the next swipe...
                mpiClient.cardStatus(deviceInterface, true, false, true, true, true)
                emitter.onNext(PaymentResult.SwipeCard)
                mpiClient.displayTextOnTerminal("\n${paymentBundle.terminalSettings.locale["hips_core_transaction_swipe_card"]}",
                    interfaceType = deviceInterface)

                // The waitForSwipe result replaces cardData, so the stripe step below reads the
                // swiped card and not the inserted one.
                cardData = waitForSwipe(cardStatusQueue)

                // Timeout or interrupt during the fallback swipe, reported as TIMEOUT code 38.
                if (cardData == null) {
                    throw HipsException(HipsDeclineErrorCode.TIMEOUT,
                            paymentBundle.terminalSettings.locale["hips_core_decline_error_timeout"], 38)
                }

                // flip off the card status watcher, and give it a chance to stop polling...
                mpiClient.cardStatus(InterfaceType.MPI, false, false, false, false, false)
            }

            // contactlessStrategy here can only be one of the four contactless responses recorded
            // above, so the mode depends on chipStrategy alone. CARD_READ_ERROR_MSR_ALLOWED gives
            // ICC_FALLBACK_TO_MAGNETIC_STRIPE, and null gives MAGNETIC_STRIPE_READ.
            val fallbackPosEntryModeUsed = getPosEntryFallbackStrategy(contactlessStrategy, chipStrategy)

            // Start new MAG SWIPE TRANSACTION
            when (MiuraSwipeTransaction.canProcessMagSwipe(cardData.cardData)) {
                // Every track and SRED field of the card is copied into a MagSwipeSummary, which
                // is used for the chip-required check, the PIN or signature choice and the
                // response.
                EmvCardStatus.CardSwipeOk -> {
                    val magswipeSummary = MagSwipeSummary(cardData.cardData.maskedTrack2Data,
                            cardData.cardData.sredData, cardData.cardData.sredKSN,
                            cardData.cardData.plainTrack1Data, cardData.cardData.plainTrack2Data,
                            cardData.cardData.plainTrack1String, cardData.cardData.plainTrack2String,
                            cardData.cardData.plainTrack3String)

                    val chipInsertRequired = magswipeSummary.isChipInsertRequired()
                    logger.log(logTag, "SWIPE TRANSACTION PosEntry: $fallbackPosEntryModeUsed isChipInsertRequired: $chipInsertRequired")

                    // A plain stripe read of a card that requires chip insertion clears the flag
                    // and asks the caller to restart with an inserted card. Fallback swipes
                    // (ICC_FALLBACK_TO_MAGNETIC_STRIPE) skip this check.
                    if (fallbackPosEntryModeUsed == PosEntryMode.MAGNETIC_STRIPE_READ && chipInsertRequired) {
                        transactionActive.set(false)
                        return EmvTransactionResponse.RestartTransactionWithInsertCard
                    }

                    // Emitted only after the chip-required check, so a restart never reports a
                    // swipe transaction start.
                    emitter.onNext(PaymentResult.StartSwipeTransaction(paymentBundle))

                    // card data in clear text is not written to the log, only its size
                    cardData.cardData.raw?.let { logger.log(logTag, "raw card data: ${it.size} bytes") }
                    cardData.cardData.maskedTrack2Data?.let { logger.log(logTag, HexUtil.bytesToHexStrings(it.raw)) }
                    cardData.cardData.plainTrack2Data?.let { logger.log(logTag, "plain track 2 data: ${it.raw.size} bytes") }

                    // start a user input transaction
                    val swipeReadResult = collectSwipeUserInput(magswipeSummary, deviceInterface, paymentBundle, abortAttempted, mpiClient)

                    // OnlinePinSuccess carries PIN data and KSN as hex strings, and
                    // SignatureSuccess sends nulls for both. A Failure is rethrown with its own
                    // HipsException.
                    return when (swipeReadResult) {
                        is EmvSwipeResult.OnlinePinSuccess -> {
                            EmvTransactionResponse.MagSwipeTransaction(swipeReadResult.onlinePinSummary.pinData,
                                    swipeReadResult.onlinePinSummary.pinKSN, swipeReadResult.magSwipeSummary,
                                    fallbackPosEntryModeUsed,
                                    paymentBundle.scaOriginalPaymentId,
                                    cardStatusQueue)
                        }
                        is EmvSwipeResult.SignatureSuccess -> {
                            EmvTransactionResponse.MagSwipeTransaction(null, null, swipeReadResult.magSwipeSummary,
                                    fallbackPosEntryModeUsed,
                                    paymentBundle.scaOriginalPaymentId,
                                    cardStatusQueue)
                        }
                        is EmvSwipeResult.Failure -> {
                            throw swipeReadResult.hipsException
                        }
                    }
                }
                else -> {
                    // The card data cannot be processed as a swipe, so the call fails with
                    // UNEXPECTED_ERROR code 39.
                    throw HipsException(HipsDeclineErrorCode.UNEXPECTED_ERROR,
                            paymentBundle.terminalSettings.locale["hips_core_decline_error_unexpected_error"], 39)
                }
            }

        } catch (e: EmvTransactionException) {
            // Only EmvTransactionException is caught here. It aborts the terminal transaction and
            // becomes UNEXPECTED_ERROR code 40. HipsExceptions thrown above pass through without a
            // terminal abort.
            logger.log(logTag, "process() exception! msg:{} ${e.message} $e")
            logger.log(logTag, "errCode: {} " + e.errCode)
            logger.log(logTag, "mAbortAttempted ${abortAttempted.get()}")
            // The abort is sent before rethrowing, so the terminal leaves its transaction state.
            mpiClient.abortTransaction(deviceInterface)
            throw HipsException(HipsDeclineErrorCode.UNEXPECTED_ERROR,
                    paymentBundle.terminalSettings.locale["hips_core_decline_error_unexpected_error"], 40)
        }
    }

    /**
     * Registers a CardStatusChanged handler that queues each event showing a usable or
     * fallback-worthy card, then switches on card status polling for deviceInterface. The handler
     * is registered before polling starts, so it is in place for the first event.
     */
    private fun listenForCardStatus(mpiClient: MpiClient) : BlockingQueue<EmvCardData> {
        val cardStatusQueue: BlockingQueue<EmvCardData> = LinkedBlockingQueue()
        // Captured and incremented by the handler, and used only in log lines to number events.
        var nbrOfReads: Int = 0

        // This runs once per status event from the terminal, on whatever thread mpiEvents calls
        // it.
        mpiClient.mpiEvents.CardStatusChanged.register { cardData: CardData ->
            nbrOfReads++
            logger.log(logTag, "CardStatusChanged MpiEventHandler<CardData> Updated: $nbrOfReads " +
                    "isCardPresent: ${cardData.cardStatus.isCardPresent()} isEMVCompatible: ${cardData.cardStatus.isEMVCompatible()} Queue: ${cardStatusQueue.size}")

            val canProcessEmvChip = MiuraChipTransaction.canProcessEmvChip(cardData)
            // Pair.first says whether to queue the event, and Pair.second is the status stored
            // with it. CardInsertedOk and CardIncompatibleError are queued. With no chip card
            // present, the card is checked again as a swipe and queued only when CardSwipeOk. Any
            // other status is dropped.
            val result = when (canProcessEmvChip) {
                EmvCardStatus.CardInsertedOk -> {
                    Pair(true, canProcessEmvChip)
                }
                EmvCardStatus.NoCardPresentError -> {
                    // no chip card present, check for a swiped stripe instead
                    val canProcessMagSwipe = MiuraSwipeTransaction.canProcessMagSwipe(cardData)
                    when (canProcessMagSwipe) {
                        EmvCardStatus.CardSwipeOk -> {
                            Pair(true, canProcessMagSwipe)
                        }
                        else -> {
                            Pair(false, canProcessMagSwipe)
                        }
                    }
                }
                // An incompatible chip is still queued, so startTransaction can turn it into a
                // request for a swipe.
                EmvCardStatus.CardIncompatibleError -> {
                    Pair(true, canProcessEmvChip)
                }
                else -> {
                    Pair(false, canProcessEmvChip)
                }
            }

            val isCardPreset = result.first

            val emvCardStatus = result.second

            // only add it to the queue if card has been read/inserted...
            if(isCardPreset) {
                logger.log(logTag, "CardStatusChanged MpiEventHandler<CardData> Updated: $nbrOfReads " +
                        "isCardPreset $isCardPreset Queue: ${cardStatusQueue.size}")

                // LinkedBlockingQueue() has no bound set here (capacity Integer.MAX_VALUE), so
                // offer returns false only if that capacity is reached.
                val isCardStatusOfferSuccess = cardStatusQueue.offer(EmvCardData(emvCardStatus, cardData))
                logger.log(logTag, "CardStatusChanged MpiEventHandler<CardData> Updated: $nbrOfReads isCardStatusOfferSuccess $isCardStatusOfferSuccess Queue: ${cardStatusQueue.size} Polling should stop....")

                // A failed offer is only logged, and the event is lost.
                if (!isCardStatusOfferSuccess) {
                    logger.log(logTag, "CardStatusChanged MpiEventHandler<CardData> Updated: $nbrOfReads cardStatus.offer failed")
                }
            }
        }

        // The same five flags are used again when the fallback swipe re-enables polling in
        // startTransaction.
        mpiClient.cardStatus(deviceInterface, true, false, true, true, true)
        return cardStatusQueue
    }

    /**
     * Takes the first queued event within timeoutMillis, or returns null.
     */
    private fun waitForCardData(queue: BlockingQueue<EmvCardData>) : EmvCardData? {
        val timeLastReadCallWasMade = System.currentTimeMillis()
        logger.log(logTag, "CardStatusChanged waitForCardDataEvent Queue: ${queue.size}")

        // An InterruptedException during the poll is caught and becomes null, so startTransaction
        // reports it as a timeout.
        try {
            // wait here for the first result...
            val cardDataOrNull = queue.poll(timeoutMillis, TimeUnit.MILLISECONDS)

            val timeRechedAfterReading = System.currentTimeMillis()
            val msToWaitForCardInput = timeRechedAfterReading - timeLastReadCallWasMade
            logger.log(logTag, "CardStatusChanged waitForCardDataEvent polled for $msToWaitForCardInput ms Queue: ${queue.size} CardData: $cardDataOrNull")

            // A null from poll means the full 30 s passed with an empty queue.
            if (cardDataOrNull == null) {
                logger.log(logTag, "CardStatusChanged waitForCardDataEvent Card not inserted after $timeoutMillis ms! Cancelling transaction")
                return null
            }

            return cardDataOrNull
        } catch (e : InterruptedException) {
            logger.log(logTag, "CardStatusChanged waitForCardDataEvent Interrupted whilst reading card data? Cancelling transaction")
            return null
        }
    }

    /**
     * Waits for a queued CardSwipeOk event, skipping others. After each poll it checks whether 30
     * s have passed since entry, and each poll can itself block up to 30 s, so the total wait can
     * approach 60 s. Example: a chip event at 10 s is skipped and a swipe at 25 s ends the loop.
     * If time runs out just after a non-swipe event, that event is returned, and startTransaction
     * then checks it with canProcessMagSwipe.
     */
    private fun waitForSwipe(queue: BlockingQueue<EmvCardData>) : EmvCardData? {
        val timeLastReadCallWasMade = System.currentTimeMillis()
        var timeRechedAfterReading = timeLastReadCallWasMade
        var polledResult: EmvCardData? = null
        // Becomes true once a CardSwipeOk event is taken, which ends the loop.
        var bad = false

        logger.log(logTag, "CardStatusChanged waitForSwipeFallbackEvent Queue: ${queue.size}")

        try {

            // poll until a swipe is read or the timeout has passed
            while (!bad && timeRechedAfterReading - timeLastReadCallWasMade < timeoutMillis) {
                // wait here for the second card:
                logger.log(logTag, "CardStatusChanged waitForSwipeFallbackEvent Start polling.. elapsed ${timeRechedAfterReading - timeLastReadCallWasMade}")
                // A 100 ms pause before every poll, so the minimum wait per pass is about 100 ms
                // even when an event is already queued.
                Thread.sleep(100)
                // Removes one event per pass. Any skipped non-swipe events are gone from the queue
                // afterwards.
                polledResult = queue.poll(timeoutMillis, TimeUnit.MILLISECONDS)
                logger.log(logTag, "CardStatusChanged waitForSwipeFallbackEvent Stop polling.. $polledResult")
                bad = polledResult != null && polledResult.emvCardStatus == EmvCardStatus.CardSwipeOk
                timeRechedAfterReading = System.currentTimeMillis();
            }

            // A null here means the last poll ran the full 30 s with nothing queued.
            if (polledResult == null) {
                logger.log(logTag, "CardStatusChanged waitForSwipeFallbackEvent Card not swiped after $timeoutMillis ms! Cancelling transaction")
                return null
            }

            return polledResult
        } catch (e: InterruptedException) {
            logger.log(logTag, "CardStatusChanged waitForSwipeFallbackEvent Interrupted whilst reading card data? Cancelling transaction")
            return null
        }
    }

    /**
     * Resets both flags, so this instance can run startTransaction again with no pending abort. It
     * is the only place abortAttempted is cleared.
     */
    fun finalize() {
        logger.log(logTag, "finalize")
        abortAttempted.set(false)
        transactionActive.set(false)
    }

    /**
     * Asks the terminal for online PIN entry and returns a Success only for PinEnteredOk with both
     * PinData and PinKsn set. Every other outcome throws a HipsException with code 45. The default
     * abortAttempted is a new flag, separate from the class field; collectSwipeUserInput passes
     * the field instead.
     */
    @Throws(HipsException::class)
    fun startPinTransaction(
        maskedTrack2DataTLV: TLVObject,
        applicationLabel: String,
        deviceInterface: InterfaceType,
        paymentBundle: PaymentBundle,
        abortAttempted: AtomicBoolean = AtomicBoolean(false),
        mpiClient: MpiClient?): Result<MpiClient.OnlinePinResult, OnlinePINError> {
        // start the pin transaction
        val result = mpiClient?.onlinePin(
            deviceInterface,
            paymentBundle.netAmount,
            paymentBundle.tipAmount,
            paymentBundle.cashbackAmount,
            paymentBundle.currency.iso_numeric.toInt(),
            paymentBundle.hipsPaymentRequest.isTestMode,
            maskedTrack2DataTLV,
            applicationLabel
        )
        // The abort check runs after onlinePin returns and before the result is read, so an abort
        // during PIN entry always ends in CANCELLED_BY_USER.
        if (abortAttempted.get()) {
            throw (HipsException(HipsDeclineErrorCode.CANCELLED_BY_USER,
                paymentBundle.terminalSettings.locale["hips_core_decline_error_cancelled_by_user"], 45))
        } else {
            // there was no abort attempted
            if (result != null && result.isError) {

                // A terminal message is shown first. showTerminalMessage holds it for 2 s before
                // the throw below.
                when(result.asError().error) {
                    OnlinePINError.NO_PIN_KEY -> {
                        showTerminalMessage(
                            "Online PIN error:\nNo PIN key",
                            deviceInterface,
                            paymentBundle.terminalSettings,
                            mpiClient)
                    } else -> {
                        showTerminalMessage(
                            "Online PIN error:\nNo PIN key",
                            deviceInterface,
                            paymentBundle.terminalSettings,
                            mpiClient)
                    }
                }

                throw HipsException(
                    HipsDeclineErrorCode.TECHNICAL_ERROR,
                    paymentBundle.terminalSettings.locale["hips_core_decline_error_technical_error"].toString() + " " + result.asError().error,
                    45
                )
            } else if (result != null && result.isSuccess) {
                // BypassedPinEntry and CancelOrTimeout show a message and then throw, and any
                // unlisted type throws TECHNICAL_ERROR. Only PinEnteredOk can reach the return.
                val pinResult = result.asSuccess().value as MpiClient.OnlinePinResult
                when (pinResult.mType) {
                    MpiClient.OnlinePinResultType.BypassedPinEntry -> {
                        showTerminalMessage(
                            "Online PIN error: Payment PIN bypassed",
                            deviceInterface,
                            paymentBundle.terminalSettings,
                            mpiClient
                        )
                        throw (HipsException(HipsDeclineErrorCode.TECHNICAL_ERROR,
                            paymentBundle.terminalSettings.locale["hips_core_decline_error_technical_error"]
                                .toString() + " " + pinResult.mType,
                            45
                        ))
                    }
                    MpiClient.OnlinePinResultType.CancelOrTimeout -> {
                        showTerminalMessage(
                            paymentBundle.terminalSettings.locale["hips_core_decline_error_cancelled_by_user"]
                                    as String?,
                            deviceInterface,
                            paymentBundle.terminalSettings,
                            mpiClient
                        )
                        throw (HipsException(HipsDeclineErrorCode.CANCELLED_BY_USER,
                            paymentBundle.terminalSettings.locale["hips_core_decline_error_cancelled_by_user"]
                                    as String?, 45))
                    }
                    MpiClient.OnlinePinResultType.PinEnteredOk -> {
                        // Both values must be present, because collectSwipeUserInput hex-encodes
                        // PinData and PinKsn from the returned result.
                        if (pinResult.PinData == null || pinResult.PinKsn == null) {
                            throw (HipsException(HipsDeclineErrorCode.TECHNICAL_ERROR,
                                paymentBundle.terminalSettings.locale["hips_core_decline_error_technical_error"]
                                    .toString() + " " + pinResult.mType,
                                45
                            ))
                        }
                    }
                    else -> {
                        throw (HipsException(
                            HipsDeclineErrorCode.TECHNICAL_ERROR,
                            paymentBundle.terminalSettings.locale["hips_core_decline_error_technical_error"].toString() +
                                    " " + pinResult.mType,
                            45
                        ))
                    }
                }
                // Reached only for PinEnteredOk with both values set.
                return Result.Success(pinResult)

            } else {
                // This branch is reached when result is null, for example when mpiClient is null,
                // and fails with TECHNICAL_ERROR.
                throw (HipsException(
                    HipsDeclineErrorCode.TECHNICAL_ERROR,
                    paymentBundle.terminalSettings.locale["hips_core_decline_error_technical_error"].toString() + " " + result?.asError()
                        ?.error,
                    45
                ))
            }
        }
    }

    /**
     * Shows a wait image, then decides between PIN and signature from the swipe data. For a PIN,
     * it returns the PIN data and KSN as hex strings. EmvTransactionException becomes
     * UNEXPECTED_ERROR code 45 with the error's mValue. HipsExceptions from startPinTransaction
     * pass through unchanged.
     */
    @Throws(HipsException::class, InterruptedException::class)
    private fun collectSwipeUserInput(magSwipeSummary: MagSwipeSummary, deviceInterface: InterfaceType,
                                      paymentBundle: PaymentBundle, abortAttempted: AtomicBoolean,
                                      mpiClient: MpiClient): EmvSwipeResult {

        // display a wait image
        mpiClient.displayImage(deviceInterface, "hips-wait.png")

        try {
            // PaymentMagType.Pin is passed together with the summary. The returned UserInputType
            // picks the branch, and both of its cases are handled.
            return when(UserInputType.resolvePaymentType(PaymentMagType.Pin, magSwipeSummary)) {
                UserInputType.Pin -> {

                    // get pin processed
                    val maskedT2Obj = TLVObject(Description.Masked_Track_2, magSwipeSummary.maskedTrack2Data.raw)
                    // This is the default label with its leading space. It is replaced only when
                    // CommandUtil.firstMatch finds an Application_Label in the searched list.
                    var applicationLabel = " CARD"
                    with(listOf(maskedT2Obj)) {
                        CommandUtil.firstMatch(this, Description.Application_Label)?.let {
                            // if this app label was present, take it, else use " CARD"
                            applicationLabel = it.data
                        }
                    }

                    // The class field abortAttempted is passed, so an abortTransaction call during
                    // PIN entry is seen here.
                    val result = startPinTransaction(maskedT2Obj, applicationLabel, deviceInterface, paymentBundle, abortAttempted, mpiClient)
                    // asSuccess() is valid here because startPinTransaction either returns a
                    // Success with PinData and PinKsn set or throws.
                    val pinSummary = OnlinePinSummary(HexUtil.bytesToHexStrings(result.asSuccess().value.PinData), HexUtil.bytesToHexStrings(result.asSuccess().value.PinKsn))
                    EmvSwipeResult.OnlinePinSuccess(magSwipeSummary, pinSummary)
                }
                UserInputType.Signature -> {
                    EmvSwipeResult.SignatureSuccess(magSwipeSummary)
                }
            }
        } catch (e: EmvTransactionException) {
            // The error code's mValue is added to the localized text so the cause appears in the
            // decline message.
            throw HipsException(HipsDeclineErrorCode.UNEXPECTED_ERROR,
                "${paymentBundle.terminalSettings.locale["hips_core_decline_error_unexpected_error"]} ${e.errCode.mValue}", 45)
        }
    }

    /**
     * Shows a centered message, then blocks the calling thread for 2 s so it stays readable before
     * the caller throws.
     */
    @Throws(HipsException::class)
    private fun showTerminalMessage(
        message: String?,
        deviceInterface: InterfaceType,
        terminalSettings: TerminalSettings,
        mpiClient: MpiClient?
    ) {
        try {
            val centeredText = DisplayTextUtils.getCenteredText(message)
            // The !! throws NullPointerException when mpiClient is null. That is not caught here
            // and reaches the caller in place of a HipsException.
            val result = mpiClient!!.displayText(deviceInterface, centeredText, true, true, true)
            // If the thread is interrupted during this sleep, the catch below returns at once and
            // the display result check is skipped.
            Thread.sleep(2000)
            // A false from displayText fails with UNEXPECTED_ERROR code 46, after the 2 s wait.
            if (!result) throw HipsException(
                HipsDeclineErrorCode.UNEXPECTED_ERROR,
                terminalSettings.locale["hips_core_decline_error_unexpected_error"],
                46
            )
        } catch (interruptedException: InterruptedException) {
        }
    }
    /**
     * Clears transactionActive but leaves abortAttempted as it is. With no client, it sends
     * nothing and returns false.
     */
    fun abortPendingTransactions(mpiClient: MpiClient?): Boolean {
        transactionActive.set(false)

        // The terminal's own answer is returned, so the caller can tell whether the abort was
        // accepted.
        val abortResult = if(mpiClient != null) {
            mpiClient.abortTransaction(deviceInterface)
        } else {
            false
        }
        logger.log(logTag, "abortTransaction $abortResult")
        return abortResult
    }

    /**
     * Used during a running transaction. The flag is set before the terminal is told, so a check
     * in continueTransaction or startPinTransaction that follows fails with CANCELLED_BY_USER even
     * if the terminal abort fails.
     */
    fun abortTransaction(mpiClient: MpiClient): Boolean {
        logger.log(logTag, "abortTransaction")
        // It stays true until finalize, so every later continueTransaction on this instance fails
        // until then.
        abortAttempted.set(true)
        val abortResult = mpiClient.abortTransaction(deviceInterface)
        if (!abortResult) {
            logger.log(logTag, "abortTransaction failed")
        }
        return abortResult
    }

    /**
     * Passes host response TLV data, given as a hex string, to the terminal and returns a Success
     * with no original payment id and no queue. A missing client (41), an abort before (42) or
     * after (43) the terminal call, or a terminal error (43) each throw.
     */
    @Throws(HipsException::class, DecoderException::class)
    fun continueTransaction(hipsTlv: String,
                            paymentBundle: PaymentBundle,
                            posEntryMode: PosEntryMode,
                            mpiClient: MpiClient?): EmvTransactionResponse {

        // The elvis throw returns from the method early, so mpiClient is non-null from here on.
        mpiClient ?: throw HipsException(HipsDeclineErrorCode.TECHNICAL_ERROR,
            paymentBundle.terminalSettings.locale["hips_core_decline_error_technical_error"], 41)

        // Checked before any decoding or terminal call, so an abort never sends data to the
        // terminal.
        if (abortAttempted.get()) {
            // Abort called. Throw to interrupt the transaction
            throw HipsException(HipsDeclineErrorCode.CANCELLED_BY_USER,
                    paymentBundle.terminalSettings.locale["hips_core_decline_error_cancelled_by_user"], 42)
        }

        // Each two hex characters become one byte, so a 6-character string gives 3 bytes. An odd
        // length or a non-hex character makes Hex.decodeHex throw DecoderException, which is
        // declared and not caught here.
        val hexDecodedAscii = Hex.decodeHex(hipsTlv.toCharArray())
        // The decoded objects are wrapped as one Command_Data TLV, which is the argument
        // continueTransaction takes.
        val tlvObjects = TLVParser.decode(hexDecodedAscii)
        val continueTlvObject = TLVObject(Description.Command_Data, tlvObjects)

        logger.log(logTag, "continueTransaction hipsTlv $hipsTlv")
        logger.log(logTag, "continueTransaction tlvBytes $hexDecodedAscii")
        logger.log(logTag, "continueTransaction tlvObjectsList $tlvObjects")
        logger.log(logTag, "continueTransaction tlvObjectsContinue $continueTlvObject")

        try {
            val continueTransactionResult = mpiClient.continueTransaction(deviceInterface, continueTlvObject)

            logger.log(logTag, "continueTransactionResult isError: ${continueTransactionResult.isError}")

            // This second check makes an abort raised while the terminal was working win over the
            // terminal's result.
            if (abortAttempted.get()) {
                // Abort called. Throw to interrupt the transaction
                throw HipsException(HipsDeclineErrorCode.CANCELLED_BY_USER,
                        paymentBundle.terminalSettings.locale["hips_core_decline_error_cancelled_by_user"], 43)
            }

            // Any terminal error fails with UNEXPECTED_ERROR code 43. Only its name is logged.
            return when (continueTransactionResult.isError) {
                true -> {
                    logger.log(logTag, "continueTransactionResult error: ${continueTransactionResult.asError().error.name}")
                    throw HipsException(HipsDeclineErrorCode.UNEXPECTED_ERROR,
                            paymentBundle.terminalSettings.locale["hips_core_decline_error_unexpected_error"], 43)
                }
                // posEntryMode is passed back unchanged from the caller. No card status queue is
                // returned for this phase.
                false -> {
                    // success
                    EmvTransactionResponse.Success(continueTransactionResult.asSuccess().value, null, posEntryMode, null)
                }
            }
        } catch (e: EmvTransactionException) {
            logger.log(logTag, "process() exception! msg:{} ${e.message} $e")
            logger.log(logTag, "errCode: {} " + e.errCode)
            logger.log(logTag, "mAbortAttempted ${abortAttempted.get()}")
            // As in startTransaction, only EmvTransactionException triggers a terminal abort, here
            // with code 44.
            mpiClient.abortTransaction(deviceInterface)
            throw HipsException(HipsDeclineErrorCode.UNEXPECTED_ERROR,
                    paymentBundle.terminalSettings.locale["hips_core_decline_error_unexpected_error"], 44)
        }
    }

    companion object {

        /**
         * Resolves the POS entry mode of a mag swipe: a fallback from ICC when either the contactless
         * or the chip step ended with an MSR-allowed error, otherwise a regular stripe read.
         */
        internal fun getPosEntryFallbackStrategy(contactlessTransactionResponse: TransactionResponse?,
                                                 chipTransactionResponse: TransactionResponse?): PosEntryMode {
            // Contactless is checked before chip, and only the two MSR-allowed responses lead to a
            // fallback. Example: (null, UNSUPPORTED_CARD_MSR_ALLOWED) gives
            // ICC_FALLBACK_TO_MAGNETIC_STRIPE, and (null, null) gives MAGNETIC_STRIPE_READ.
            return when {
                contactlessTransactionResponse == TransactionResponse.CARD_READ_ERROR_MSR_ALLOWED -> PosEntryMode.ICC_FALLBACK_TO_MAGNETIC_STRIPE
                contactlessTransactionResponse == TransactionResponse.UNSUPPORTED_CARD_MSR_ALLOWED -> PosEntryMode.ICC_FALLBACK_TO_MAGNETIC_STRIPE

                chipTransactionResponse == TransactionResponse.CARD_READ_ERROR_MSR_ALLOWED -> PosEntryMode.ICC_FALLBACK_TO_MAGNETIC_STRIPE
                chipTransactionResponse == TransactionResponse.UNSUPPORTED_CARD_MSR_ALLOWED -> PosEntryMode.ICC_FALLBACK_TO_MAGNETIC_STRIPE

                // the strategy was something else and this is a regular mag swipe
                else -> PosEntryMode.MAGNETIC_STRIPE_READ
            }
        }
    }
}
