package com.obdatra.sdk.core.internal.terminal.types.miura.payment_steps

import android.content.res.Resources
import androidx.annotation.RestrictTo
import com.obdatra.sdk.android.terminal.miura.CommandUtil
import com.obdatra.sdk.android.terminal.miura.MpiClient
import com.obdatra.sdk.android.terminal.miura.api.executor.MiuraManager
import com.obdatra.sdk.android.terminal.miura.enums.InterfaceType
import com.obdatra.sdk.android.terminal.miura.tlv.Description
import com.obdatra.sdk.android.terminal.miura.tlv.HexUtil
import com.obdatra.sdk.core.internal.Logger
import com.obdatra.sdk.core.internal.bluetooth.Device
import com.obdatra.sdk.core.internal.database.dao.OfflineBatchDao
import com.obdatra.sdk.core.internal.database.dao.ReversalTransactionsDao
import com.obdatra.sdk.core.internal.ext.reportException
import com.obdatra.sdk.core.internal.ext.sha256
import com.obdatra.sdk.core.internal.ext.toPath
import com.obdatra.sdk.core.internal.mapper.HipsTransactionResultMapper
import com.obdatra.sdk.core.internal.model.AmountResult
import com.obdatra.sdk.core.internal.model.Currency
import com.obdatra.sdk.core.internal.model.HipsEmvPaymentRequestBody
import com.obdatra.sdk.core.internal.model.HipsEmvPaymentResponse
import com.obdatra.sdk.core.internal.model.HipsException
import com.obdatra.sdk.core.internal.model.HipsNetworkError
import com.obdatra.sdk.core.internal.model.HipsTransactionResponseResult
import com.obdatra.sdk.core.internal.model.OfflineBatch
import com.obdatra.sdk.core.internal.model.PaymentBundle
import com.obdatra.sdk.core.internal.model.ReversalTransactionsLocal
import com.obdatra.sdk.core.internal.model.TerminalSettings
import com.obdatra.sdk.core.internal.repo.HipsDataSource
import com.obdatra.sdk.core.internal.result.HipsApiResponse
import com.obdatra.sdk.core.internal.result.HipsUiTransaction
import com.obdatra.sdk.core.internal.result.PaymentResult
import com.obdatra.sdk.core.internal.scheduler.SchedulerProvider
import com.obdatra.sdk.core.internal.terminal.types.miura.utils.RxConnector
import com.obdatra.sdk.core.internal.terminal.types.miura.utils.displayOnTerminal
import com.obdatra.sdk.core.internal.types.HipsDeclineErrorCode
import com.obdatra.sdk.core.internal.types.HipsEmvPaymentStatus
import com.obdatra.sdk.core.internal.types.HipsResultResponder
import com.obdatra.sdk.core.internal.types.HipsReversalReason
import com.obdatra.sdk.core.internal.types.PosEntryMode
import com.obdatra.sdk.hips.common.model.HipsTransactionRequest
import com.obdatra.sdk.hips.common.model.SourceMethod
import com.obdatra.sdk.hips.common.model.TipFlowType
import com.obdatra.sdk.hips.common.model.TransactionType
import com.obdatra.sdk.hips.core.model.TipResult
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.UUID

/**
 * Keeps per-session state in fields rather than passing it along: the connector, the captured
 * mpiClient and one shared EMV step. Two overlapping startPayment calls on one instance would
 * therefore share and overwrite that state.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
internal class RxMiuraPaymentFlow(
    device: Device,
    private val miuraManager: MiuraManager,
    private val hipsDataSource: HipsDataSource,
    private val offlineBatchDao: OfflineBatchDao,
    private val reversalTransactionsDao: ReversalTransactionsDao,
    private val schedulerProvider: SchedulerProvider,
    private val logger: Logger,
    appResources: Resources
) {
    /**
     * Derived once from the device address and passed with every backend payment and reversal
     * request made by this class.
     */
    private val path = device.address.toPath()
    /**
     * The connector is typed on PaymentResult so that its connect and disconnect callbacks can
     * push connection state into the same stream the payment uses.
     */
    private val rxConnector = RxConnector<PaymentResult>(device, miuraManager, appResources, logger)
    /**
     * Assigned in startPayment after a successful connect and then handed to the tip flow, the EMV
     * step and every terminal display call. finishPaymentSession compares it with the manager's
     * current client only to log a change.
     */
    private var mpiClient: MpiClient? = null

    /**
     * The single interface type used for every terminal command issued here, including the tip
     * flow, the EMV step and the display calls.
     */
    private val interfaceType = InterfaceType.MPI
    /**
     * Created once per flow instance, so its state lives across payments until
     * finishPaymentSession calls finalize on it.
     */
    private val emvTransactionStep = MiuraEmvTransactionStep(interfaceType, logger)

    /**
     * Ends the session: if a payment is running it aborts it, then finalizes the EMV step and
     * disconnects, emitting the connection state the connector reports.
     */
    fun finishPaymentSession(isPaymentInProgress: Boolean): Observable<PaymentResult> {
        logger.log(TAG, "RxMiuraPaymentFlow finishSession() isPaymentInProgress $isPaymentInProgress")
        return Observable.create { emitter ->
            if (isPaymentInProgress) miuraManager.mpiClient.let { client ->
                if (client != mpiClient) logger.log(TAG, "RxMiuraPaymentFlow finishSession() Client changed")
                if (client != null) emvTransactionStep.abortTransaction(client).also {
                    logger.log(
                        TAG,
                        "RxMiuraPaymentFlow finishSession() was transaction aborted $it"
                    )
                }
            }
            // Runs whether or not a payment was in progress, so the EMV step is reset on every
            // session finish.
            emvTransactionStep.finalize()
            // Disconnect gets a 5000 ms timeout and the emitter itself. The callback forwards each
            // reported connection state as OnConnectionResult.
            rxConnector.disconnect(5000L, emitter) {
                logger.log(TAG, "RxMiuraPaymentFlow finishSession() $it ")
                emitter.onNext(PaymentResult.OnConnectionResult(it))
            }
        }
    }

    /**
     * Starts a payment on the io scheduler. The whole sequence, including tip and card steps, runs
     * on that one thread inside Observable.create. Any error is turned by onErrorReturn into a
     * single Failure item, after which the stream completes.
     */
    fun startPayment(
        hipsPaymentRequest: HipsTransactionRequest.Payment,
        currency: Currency,
        terminalSettings: TerminalSettings
    ): Observable<PaymentResult> = Observable.create { emitter ->
        try {
            logger.log(TAG,"startPayment initializing..")
            // Connects with a 10000 ms timeout and forwards every connection state change to the
            // subscriber while it waits.
            val connected = rxConnector.connect(10000L, emitter) {
                emitter.onNext(PaymentResult.OnConnectionResult(it))
            }
            // A failed connect is thrown here and caught by the outer catch below. It then reaches
            // the subscriber as a Failure item carrying TERMINAL_COMMUNICATION_ERROR.
            if (!connected) throw HipsException(
                HipsDeclineErrorCode.TERMINAL_COMMUNICATION_ERROR,
                terminalSettings.locale["hips_core_decline_error_terminal_connection_error"],
                29
            )

            // Captures the manager's client once. A missing client aborts the payment with
            // UNEXPECTED_ERROR before the card is touched.
            mpiClient = miuraManager.mpiClient
                ?: throw HipsException(
                    HipsDeclineErrorCode.UNEXPECTED_ERROR,
                    terminalSettings.locale["hips_core_decline_error_unexpected_error"],
                    29
                )

            // The throw is caught right away so that an offline payment on a terminal that forbids
            // offline is declined as RESTRICTED. That decline goes through the normal result path
            // with zero tip and an empty EMV response, without reading a card, and the stream
            // completes instead of erroring.
            try {
                if (hipsPaymentRequest.isOfflinePayment && !terminalSettings.allowOffline) {
                    throw EmvTransactionException()
                }
            } catch (e: EmvTransactionException) {
                val paymentBundle = PaymentBundle(
                    hipsPaymentRequest,
                    currency,
                    terminalSettings,
                    TipResult(0),
                    null
                )
                val exception = HipsException(
                    HipsDeclineErrorCode.RESTRICTED,
                    terminalSettings.locale["hips_core_decline_error_restricted_offline"],
                    30
                )
                handleTransactionError(paymentBundle, null, EmvTransactionResponse.Empty, false, exception, emitter)
                emitter.onComplete()
                return@create
            }

            // Only TipFlowType.NONE skips the terminal tip prompt. Every other type runs
            // runTipFlow before the card is read.
            val tipResult = when (hipsPaymentRequest.tipFlowType) {
                TipFlowType.NONE -> TipResult(0)
                else -> runTipFlow(hipsPaymentRequest.amountInCents, currency, hipsPaymentRequest.tipFlowType, terminalSettings, emitter)
            }
            // Offline payments start with a contact chip read and online ones with contactless.
            // originalPaymentId is null here and is only set later by the second-tap restart.
            runEmvTransaction(
                hipsPaymentRequest,
                tipResult,
                terminalSettings,
                currency,
                if (hipsPaymentRequest.isOfflinePayment) PosEntryMode.INTEGRATED_CIRCUIT_CARD_READ else PosEntryMode.PROXIMITY_PAYMENT_USING_ICC,
                null,
                emitter
            )
            // runEmvTransaction and all its nested handlers run synchronously on this thread, so
            // every result they produce has already been emitted when completion is signalled.
            emitter.onComplete()
        } catch (e: Exception) {
            logger.log(TAG,"startPayment interrupted.. ")
            // When the subscriber has already disposed, the error is dropped. Otherwise it flows
            // to onErrorReturn below.
            if (!emitter.isDisposed) emitter.onError(e)
        }
    }
        .subscribeOn(schedulerProvider.io())
        .doOnComplete { logger.log(TAG,"startPayment completed.. ") }
        .onErrorReturn {
            // A HipsException keeps its own code, message and context. Any other throwable is
            // reported and wrapped as UNEXPECTED_ERROR, with its message appended after the
            // localized text, for example "<unexpected error text> Broken pipe".
            if (it is HipsException) {
                PaymentResult.Failure(HipsUiTransaction.Result.Failed(it))
            } else {
                reportException(it, 22)
                PaymentResult.Failure(
                    HipsUiTransaction.Result.Failed(
                        HipsException(
                            HipsDeclineErrorCode.UNEXPECTED_ERROR,
                            "${terminalSettings.locale["hips_core_decline_error_unexpected_error"]} ${it.message}",
                            22,
                            it
                        )
                    )
                )
            }
        }

    /**
     * Wraps the tip flow with TipFlowStart and TipFlowComplete events and returns the tip to add
     * to the payment. A declined or failed prompt yields a zero tip rather than stopping the
     * payment.
     */
    private fun runTipFlow(
        amountInCents: Int,
        currency: Currency,
        type: TipFlowType,
        settings: TerminalSettings,
        emitter: ObservableEmitter<PaymentResult>
    ): TipResult {

        emitter.onNext(PaymentResult.TipFlowStart)
        // Relies on mpiClient having been captured by startPayment. This method is only called
        // after that assignment.
        val tipFlow = MiuraTipFlow(mpiClient, interfaceType, settings, logger)
        // Asking flows continue only when the customer accepted without error
        val isAllowedTipFlow = when (type) {
            // The prompt waits up to 60000 ms. An error wins over the success flag, so a prompt
            // that reports success together with an error still counts as refused. Types other
            // than ASK and ASK_CENTS go straight to calculateTip.
            TipFlowType.ASK, TipFlowType.ASK_CENTS -> tipFlow.askForTip(amountInCents, 60000L)
                .let { (success, error) -> if (error != null) false else success }
            else -> true
        }
        val tipResult: TipResult = if (isAllowedTipFlow) {
            // all good proceed with tips flow
            tipFlow.calculateTip(amountInCents, currency, type, settings)
        } else {
            TipResult(0)
        }
        emitter.onNext(PaymentResult.TipFlowComplete)
        // The tip error is only logged here. The payment continues with whatever amount
        // calculateTip returned.
        logger.log(TAG, "Tip Flow complete ${tipResult.tipInCents} error: ${tipResult.error}")
        return tipResult
    }

    /**
     * Builds the payment bundle, starts the card transaction and branches on the reader's answer.
     * It calls itself again for card restarts and is called again by handleOnlineAuthorisation for
     * a second tap, with the backend payment id as originalPaymentId.
     */
    private fun runEmvTransaction(
        payment: HipsTransactionRequest.Payment,
        tipResult: TipResult,
        settings: TerminalSettings,
        currency: Currency,
        mode: PosEntryMode,
        originalPaymentId: String?,
        emitter: ObservableEmitter<PaymentResult>
    ) {
        val paymentBundle = PaymentBundle(
            payment,
            currency,
            settings,
            tipResult,
            originalPaymentId
        )

        // Only a HipsException from the card step is turned into a result here, marked as
        // cancelled by the user only for CANCELLED_BY_USER. Other exceptions propagate up to
        // startPayment's catch.
        val emvTransactionStartResponse = try {
            emvTransactionStep.startTransaction(paymentBundle, mode, emitter, mpiClient)
        } catch (e: HipsException) {
            return handleTransactionError(
                paymentBundle,
                null,
                EmvTransactionResponse.Empty,
                e.hipsDeclineErrorCode == HipsDeclineErrorCode.CANCELLED_BY_USER,
                e,
                emitter
            )
        }

        when (emvTransactionStartResponse) {
            is EmvTransactionResponse.Success -> {
                logger.log(TAG, "MiuraEmvTransactionStep: emvTransactionStartResponse $emvTransactionStartResponse")
                logger.log(TAG, "MiuraEmvTransactionStep: emvTransactionStartResponse ${emvTransactionStartResponse.format}")
                logger.log(TAG, "MiuraEmvTransactionStep: emvTransactionStartResponse ${emvTransactionStartResponse.encodeTLV}")
                // The card's verdict is computed for every successful read, but it is only
                // consulted in the offline purchase branch and in the decline check of the online
                // branch.
                val validation = TransactionValidator.validate(emvTransactionStartResponse.decodeTLV)
                // Captures are refused after the card is read. runCatching just packages the
                // exception so it goes through handleTransactionError, and the card response is
                // kept so the result carries the card data.
                if (payment.transactionType == TransactionType.CAPTURE) {
                    runCatching { throw HipsException(HipsDeclineErrorCode.RESTRICTED, paymentBundle.terminalSettings.locale["hips_core_decline_error_capture_not_allowed"], 49) }
                        .onFailure {
                            handleTransactionError(
                                paymentBundle,
                                null,
                                emvTransactionStartResponse,
                                false,
                                it as HipsException,
                                emitter
                            )
                        }
                } else if (payment.transactionType == TransactionType.PREAUTHORIZATION && payment.isOfflinePayment) {
                    // Offline pre-authorisations are refused in the same way. An online
                    // pre-authorisation falls through to the final else branch and goes online.
                    runCatching { throw HipsException(HipsDeclineErrorCode.RESTRICTED, paymentBundle.terminalSettings.locale["hips_core_decline_error_pre_auth_offline_not_allowed"], 49)}
                        .onFailure {
                            handleTransactionError(
                                paymentBundle,
                                null,
                                emvTransactionStartResponse,
                                false,
                                it as HipsException,
                                emitter
                            )
                        }
                } else if (payment.transactionType == TransactionType.PURCHASE &&
                    payment.isOfflinePayment
                ) {
                    // For an offline purchase the card's own verdict decides. An approval is
                    // emitted as SUCCESSFULL with the offline flag set, which makes
                    // emitPaymentResult store it in the offline batch.
                    when (validation) {
                        TransactionValidationType.TRANSACTION_APPROVED -> {
                            emitPaymentResult(
                                paymentBundle,
                                AmountResult(paymentBundle.grossAmount, paymentBundle.tipAmount, paymentBundle.cashbackAmount, paymentBundle.vatAmount, paymentBundle.currency.iso_code),
                                null,
                                emvTransactionStartResponse,
                                HipsEmvPaymentStatus.SUCCESSFULL,
                                HipsResultResponder.SDK,
                                payment.isOfflinePayment,
                                false,
                                HipsDeclineErrorCode.NOT_DECLINED.reason,
                                "",
                                23,
                                emitter
                            )
                        }
                        // When the card asks to go online during an offline purchase, no backend
                        // call is made. The card transaction is continued with this fixed TLV
                        // string and no backend response, so handleContinueTransaction never
                        // reverses anything on this path.
                        TransactionValidationType.TRANSACTION_ONLINE_AUTHORISATION_REQUIRED -> handleContinueTransaction(
                            emvTransactionStartResponse,
                            "E1070101008A025A33",
                            null,
                            paymentBundle,
                            emitter
                        )
                        TransactionValidationType.TRANSACTION_DECLINED ->
                            emitPaymentResult(
                                paymentBundle,
                                AmountResult(paymentBundle.grossAmount, paymentBundle.tipAmount, paymentBundle.cashbackAmount, paymentBundle.vatAmount, paymentBundle.currency.iso_code),
                                null,
                                emvTransactionStartResponse,
                                HipsEmvPaymentStatus.FAILED,
                                HipsResultResponder.SDK,
                                payment.isOfflinePayment,
                                false,
                                HipsDeclineErrorCode.DECLINED.reason,
                                paymentBundle.terminalSettings.locale["hips_core_decline_error_declined"],
                                23,
                                emitter
                            )
                        else ->
                            emitPaymentResult(
                                paymentBundle,
                                AmountResult(paymentBundle.grossAmount, paymentBundle.tipAmount, paymentBundle.cashbackAmount, paymentBundle.vatAmount, paymentBundle.currency.iso_code),
                                null,
                                emvTransactionStartResponse,
                                HipsEmvPaymentStatus.FAILED,
                                HipsResultResponder.SDK,
                                payment.isOfflinePayment,
                                false,
                                HipsDeclineErrorCode.UNEXPECTED_ERROR.reason,
                                "${paymentBundle.terminalSettings.locale["hips_core_decline_error_unexpected_error"]} ${emvTransactionStartResponse.decodeTLV.firstOrNull()?.data}",
                                24,
                                emitter
                            )
                    }
                } else {
                    // The online path also handles any transaction type not matched above. An
                    // empty extracted template means there is nothing to send to the backend, so
                    // the payment fails before any request is made.
                    if (emvTransactionStartResponse.extractTemplate.isEmpty()) {
                        return emitPaymentResult(
                            paymentBundle,
                            AmountResult(paymentBundle.grossAmount, paymentBundle.tipAmount, paymentBundle.cashbackAmount, paymentBundle.vatAmount, paymentBundle.currency.iso_code),
                            null,
                            emvTransactionStartResponse,
                            HipsEmvPaymentStatus.FAILED,
                            HipsResultResponder.SDK,
                            payment.isOfflinePayment,
                            false,
                            HipsDeclineErrorCode.UNEXPECTED_ERROR.reason,
                            paymentBundle.terminalSettings.locale["hips_core_decline_error_unexpected_error"],
                            25,
                            emitter
                        )
                    }
                    // A card that has already declined offline is reported as DECLINED without
                    // contacting the backend.
                    if (validation == TransactionValidationType.TRANSACTION_DECLINED) {
                        return emitPaymentResult(
                            paymentBundle,
                            AmountResult(paymentBundle.grossAmount, paymentBundle.tipAmount, paymentBundle.cashbackAmount, paymentBundle.vatAmount, paymentBundle.currency.iso_code),
                            null,
                            emvTransactionStartResponse,
                            HipsEmvPaymentStatus.FAILED,
                            HipsResultResponder.SDK,
                            payment.isOfflinePayment,
                            false,
                            HipsDeclineErrorCode.DECLINED.reason,
                            paymentBundle.terminalSettings.locale["hips_core_decline_error_declined"],
                            26,
                            emitter
                        )
                    }
                    // Every remaining online read goes to the backend for authorisation.
                    handleOnlineAuthorisation(
                        emvTransactionResponse = emvTransactionStartResponse,
                        paymentBundle = paymentBundle,
                        emitter = emitter
                    )
                }
            }
            is EmvTransactionResponse.MagSwipeTransaction -> {
                // Magstripe reads skip TLV validation and always go straight to online
                // authorisation.
                logger.log(TAG, "MiuraEmvTransactionStep: emvTransactionStartResponse magSwipeSummary ${emvTransactionStartResponse.magSwipeSummary}")
                handleOnlineAuthorisation(
                    emvTransactionResponse = emvTransactionStartResponse,
                    paymentBundle = paymentBundle,
                    emitter = emitter
                )
            }
            is EmvTransactionResponse.RestartTransactionWithNewCard -> runEmvTransaction(
                payment,
                tipResult,
                settings,
                currency,
                PosEntryMode.PROXIMITY_PAYMENT_USING_ICC,
                originalPaymentId,
                emitter
            )
            is EmvTransactionResponse.RestartTransactionWithInsertCard -> runEmvTransaction(
                payment,
                tipResult,
                settings,
                currency,
                PosEntryMode.INTEGRATED_CIRCUIT_CARD_READ,
                originalPaymentId,
                emitter
            )
            else -> {
                // Any other reader response ends the payment as UNEXPECTED_ERROR, with the card
                // response attached to the result.
                handleTransactionError(
                    paymentBundle,
                    null,
                    emvTransactionStartResponse,
                    false,
                    HipsException(HipsDeclineErrorCode.UNEXPECTED_ERROR, settings.locale["hips_core_decline_error_unexpected_error"], 48),
                    emitter
                )
            }
        }
    }

    /**
     * Shows the authorising screen, posts the card data to the backend with a new idempotency key,
     * and picks the next step from the backend's answer: finish, SCA PIN step-up, second tap, or
     * continue the card dialogue. It is re-entered for step-up and whenever the card asks for
     * online authorisation again.
     */
    private fun handleOnlineAuthorisation(
        emvTransactionResponse: EmvTransactionResponse,
        paymentBundle: PaymentBundle,
        emitter: ObservableEmitter<PaymentResult>
    ) {
        emitter.onNext(PaymentResult.ContactingAcquirer)
        try {
            mpiClient.displayOnTerminal(
                "\n${paymentBundle.terminalSettings.locale["hips_core_transaction_authorizing"]}",
                "hips-wait.png",
                paymentBundle.terminalSettings.terminalType,
                interfaceType = interfaceType
            )
        } catch (e: InterruptedException) {
            // An interrupted display ends the method before any request is posted, and no result
            // is emitted for this path.
            return
        }
        // A new key is generated on every entry, so a step-up re-post gets its own key. The key is
        // reused only by the timeout reversal in the catch below.
        val idempotencyKey: String = UUID.randomUUID().toString()
        val emvPaymentRequestBody = HipsEmvPaymentRequestBody.create(emvTransactionResponse, paymentBundle)

        try {
            val emvPaymentResponse = hipsDataSource.postEmvPayment(idempotencyKey, emvPaymentRequestBody, path)
            // A non-Success response is only turned into a result when it is a Failure, using the
            // network error's type and message as decline reason and text. Any other non-Success
            // response returns without emitting a result.
            if (emvPaymentResponse !is HipsApiResponse.Success) {
                if (emvPaymentResponse is HipsApiResponse.Failure) {
                    emitPaymentResult(
                        paymentBundle,
                        AmountResult(paymentBundle.grossAmount, paymentBundle.tipAmount, 0, paymentBundle.vatAmount, paymentBundle.currency.iso_code),
                        null,
                        emvTransactionResponse,
                        HipsEmvPaymentStatus.FAILED,
                        HipsResultResponder.HIPS,
                        paymentBundle.hipsPaymentRequest.isOfflinePayment,
                        false,
                        (emvPaymentResponse.error as HipsNetworkError).error.type,
                        (emvPaymentResponse.error as HipsNetworkError).error.message,
                        50,
                        emitter
                    )
                }
                return
            }
            val postEmvTransactionResponse: HipsEmvPaymentResponse = emvPaymentResponse.result
            logger.log(TAG, "MiuraEmvTransactionStep: postEmvPayment $postEmvTransactionResponse")
            val isMagSwipe = emvTransactionResponse is EmvTransactionResponse.MagSwipeTransaction
            // When the backend reports success or something close to it, the amounts, tip and
            // currency come from the backend response and cashback is zero. The decline reason
            // defaults to NOT_DECLINED when the backend gives none.
            if (postEmvTransactionResponse.isSuccessfulish) {
                emitPaymentResult(
                    paymentBundle,
                    AmountResult(postEmvTransactionResponse.amount, postEmvTransactionResponse.tip_amount, 0, paymentBundle.vatAmount, postEmvTransactionResponse.amount_currency),
                    postEmvTransactionResponse,
                    emvTransactionResponse,
                    HipsEmvPaymentStatus.getStatus(postEmvTransactionResponse.status),
                    HipsResultResponder.HIPS,
                    paymentBundle.hipsPaymentRequest.isOfflinePayment,
                    false,
                    postEmvTransactionResponse.decline_reason ?: HipsDeclineErrorCode.NOT_DECLINED.reason,
                    "",
                    50,
                    emitter
                )
            } else if (isMagSwipe) {
                // A magstripe read has no card dialogue to continue, so any backend answer that is
                // not successful ends the payment with the backend's status and reason. The reason
                // defaults to DECLINED.
                emitPaymentResult(
                    paymentBundle,
                    AmountResult(postEmvTransactionResponse.amount, postEmvTransactionResponse.tip_amount, 0, paymentBundle.vatAmount, postEmvTransactionResponse.amount_currency),
                    postEmvTransactionResponse,
                    emvTransactionResponse,
                    HipsEmvPaymentStatus.getStatus(postEmvTransactionResponse.status),
                    HipsResultResponder.HIPS,
                    paymentBundle.hipsPaymentRequest.isOfflinePayment,
                    false,
                    postEmvTransactionResponse.decline_reason ?: HipsDeclineErrorCode.DECLINED.reason,
                    paymentBundle.terminalSettings.locale["hips_core_decline_error_declined"],
                    27,
                    emitter
                )
            } else if (postEmvTransactionResponse.decline_reason == HipsDeclineErrorCode.SCA_STEP_UP_REQUIRED.reason) {
                // SCA step-up reads the masked track 2 and the application label from the card TLV
                // and asks the customer for an online PIN. It then re-posts as ScaStepUpRequired,
                // carrying the backend payment id plus the PIN block and KSN. When either field is
                // missing, the method returns and no result is emitted.
                try {
                    val requiredFields = emvTransactionResponse.decodeTLV
                    val pan = CommandUtil.firstMatch(requiredFields, Description.ICC_Masked_Track_2)
                    val aid = CommandUtil.firstMatch(requiredFields, Description.Application_Label)
                    if (pan == null || aid == null) return
                    emitter.onNext(PaymentResult.ScaStepUpRequired)
                    val onlinePinTransaction = emvTransactionStep.startPinTransaction(pan, aid.data, interfaceType, paymentBundle, mpiClient = mpiClient)

                    val onlinePinSummary = OnlinePinSummary(HexUtil.bytesToHexStrings(onlinePinTransaction.asSuccess().value.PinData), HexUtil.bytesToHexStrings(onlinePinTransaction.asSuccess().value.PinKsn))

                    handleOnlineAuthorisation(
                        emvTransactionResponse = EmvTransactionResponse.ScaStepUpRequired(emvTransactionResponse.tlvBytes, postEmvTransactionResponse.id, onlinePinSummary.pinData, onlinePinSummary.pinKSN, emvTransactionResponse.posEntryMode),
                        paymentBundle = paymentBundle,
                        emitter = emitter
                    )
                } catch (e: HipsException) {
                    // A HipsException from the PIN step ends the payment with the backend response
                    // attached, so the amounts come from the backend.
                    handleTransactionError(paymentBundle, postEmvTransactionResponse, emvTransactionResponse, false, e, emitter)
                }
            } else if (postEmvTransactionResponse.decline_reason == HipsDeclineErrorCode.SCA_SECOND_TAP_REQUIRED.reason) {
                // Second tap: pending card transactions are aborted, the flow waits 2000 ms, and
                // the whole card read restarts with an unspecified entry mode. The backend payment
                // id is passed as originalPaymentId so the new bundle refers to it.
                emvTransactionStep.abortPendingTransactions(mpiClient)
                Thread.sleep(2000)
                runEmvTransaction(
                    paymentBundle.hipsPaymentRequest,
                    paymentBundle.tipResult,
                    paymentBundle.terminalSettings,
                    paymentBundle.currency,
                    PosEntryMode.UNSPECIFIED,
                    originalPaymentId = postEmvTransactionResponse.id,
                    emitter
                )
            } else {
                // Otherwise the backend's TLV is handed to the card so it can make its final
                // decision. A null or empty TLV is replaced by a fixed default string.
                handleContinueTransaction(
                    emvTransactionResponse = emvTransactionResponse,
                    tlvDataString = postEmvTransactionResponse.tlv.takeIf { !it.isNullOrEmpty() } ?: "8A023035",
                    hipsEmvPaymentResponse = postEmvTransactionResponse,
                    paymentBundle = paymentBundle,
                    emitter = emitter
                )
            }
        } catch (ex: Exception) {
            // Because this try also wraps the nested continue, step-up and restart calls, an
            // exception thrown in any of them lands here too. It triggers a TIMEOUT_WAITING_RESP
            // reversal keyed by this call's idempotency key, then a failed API_CONNECTION_ERROR
            // result.
            reverseTransaction(idempotencyKey, null, HipsReversalReason.TIMEOUT_WAITING_RESP, path, emitter)
            // The offline hint is appended only when the terminal allows offline payments.
            // Otherwise the message ends with a trailing space, for example "<connection error
            // text> ".
            val offlinePromo = if (paymentBundle.terminalSettings.allowOffline) paymentBundle.terminalSettings.locale["hips_core_decline_error_offline_promo"].toString() else ""
            if (ex is ConnectException || ex is SocketTimeoutException || ex is UnknownHostException) {
                emitPaymentResult(
                    paymentBundle,
                    AmountResult(paymentBundle.grossAmount, paymentBundle.tipAmount, 0, paymentBundle.vatAmount, paymentBundle.currency.iso_code),
                    null,
                    emvTransactionResponse,
                    HipsEmvPaymentStatus.FAILED,
                    HipsResultResponder.SDK,
                    paymentBundle.hipsPaymentRequest.isOfflinePayment,
                    false,
                    HipsDeclineErrorCode.API_CONNECTION_ERROR.reason,
                    paymentBundle.terminalSettings.locale["hips_core_decline_error_api_connection_error"].toString() + " $offlinePromo",
                    50,
                    emitter
                )
            } else emitPaymentResult(
                paymentBundle,
                AmountResult(paymentBundle.grossAmount, paymentBundle.tipAmount, 0, paymentBundle.vatAmount, paymentBundle.currency.iso_code),
                null,
                emvTransactionResponse,
                HipsEmvPaymentStatus.FAILED,
                HipsResultResponder.SDK,
                paymentBundle.hipsPaymentRequest.isOfflinePayment,
                false,
                HipsDeclineErrorCode.API_CONNECTION_ERROR.reason,
                paymentBundle.terminalSettings.locale["hips_core_decline_error_api_connection_error"].toString() + " $offlinePromo",
                50,
                emitter
            )
        }
    }

    /**
     * Sends the backend or fixed TLV back to the card and emits a result from the card's final
     * verdict. When the backend had already approved or authorised but the card then refuses or
     * fails, the backend payment is reversed by id with a reason that matches the failure.
     */
    private fun handleContinueTransaction(
        emvTransactionResponse: EmvTransactionResponse,
        tlvDataString: String,
        hipsEmvPaymentResponse: HipsEmvPaymentResponse?,
        paymentBundle: PaymentBundle,
        emitter: ObservableEmitter<PaymentResult>
    ) {

        emitter.onNext(PaymentResult.ProcessingAuthentication)
        val emvTransactionContinueResponse = try {
            emvTransactionStep.continueTransaction(tlvDataString, paymentBundle, emvTransactionResponse.posEntryMode, mpiClient)
        } catch (e: HipsException) {
            // A reversal is only made when there is a backend response that was successful or
            // authorized. On the offline path the response is null, so no reversal happens.
            if (hipsEmvPaymentResponse?.isEmvPaymentSuccessfulOrAuthorized == true) {
                reverseTransaction(null, hipsEmvPaymentResponse.id, HipsReversalReason.SUSPECTED_MALFUNCTION, path, emitter)
            }
            handleTransactionError(
                paymentBundle,
                null,
                emvTransactionResponse,
                false,
                e,
                emitter
            )
            return
        }
        when (emvTransactionContinueResponse) {
            is EmvTransactionResponse.Success -> {
                logger.log(TAG, "MiuraEmvTransactionStep: emvTransactionContinueResponse ${emvTransactionContinueResponse.format}")
                logger.log(TAG, "MiuraEmvTransactionStep: emvTransactionContinueResponse ${emvTransactionContinueResponse.encodeTLV}")
                when (TransactionValidator.validate(emvTransactionContinueResponse.decodeTLV)) {
                    // On approval the status comes from the backend, or is SUCCESSFULL when there
                    // was no backend call. That lets an offline purchase approved here be stored
                    // in the offline batch by emitPaymentResult.
                    TransactionValidationType.TRANSACTION_APPROVED ->
                        emitPaymentResult(
                            paymentBundle,
                            AmountResult(hipsEmvPaymentResponse?.amount ?: paymentBundle.grossAmount, hipsEmvPaymentResponse?.tip_amount ?: paymentBundle.tipAmount, 0, paymentBundle.vatAmount, hipsEmvPaymentResponse?.amount_currency ?: paymentBundle.currency.iso_code),
                            hipsEmvPaymentResponse,
                            emvTransactionResponse,
                            if (hipsEmvPaymentResponse?.status == null) HipsEmvPaymentStatus.SUCCESSFULL else HipsEmvPaymentStatus.getStatus(hipsEmvPaymentResponse?.status),
                            HipsResultResponder.HIPS,
                            paymentBundle.hipsPaymentRequest.isOfflinePayment,
                            false,
                            hipsEmvPaymentResponse?.decline_reason ?: HipsDeclineErrorCode.NOT_DECLINED.reason,
                            "",
                            51,
                            emitter
                        )
                    // The card asks for online authorisation again, so the flow re-enters
                    // handleOnlineAuthorisation with the continue response. A fresh post and key
                    // are created each time.
                    TransactionValidationType.TRANSACTION_ONLINE_AUTHORISATION_REQUIRED ->
                        handleOnlineAuthorisation(
                            emvTransactionResponse = emvTransactionContinueResponse,
                            paymentBundle = paymentBundle,
                            emitter = emitter
                        )
                    // The card declined after the backend answered, so an approved backend payment
                    // is reversed as EMV_CARD_DECLINE before the decline is emitted.
                    TransactionValidationType.TRANSACTION_DECLINED -> {
                        logger.log(TAG, "handleContinue transaction aborted by TRANSACTION_DECLINED")
                        if (hipsEmvPaymentResponse?.isEmvPaymentSuccessfulOrAuthorized == true) reverseTransaction(null, hipsEmvPaymentResponse.id, HipsReversalReason.EMV_CARD_DECLINE, path, emitter)
                        emitPaymentResult(
                            paymentBundle,
                            AmountResult(hipsEmvPaymentResponse?.amount ?: paymentBundle.grossAmount, hipsEmvPaymentResponse?.tip_amount ?: paymentBundle.tipAmount, 0, paymentBundle.vatAmount, hipsEmvPaymentResponse?.amount_currency ?: paymentBundle.currency.iso_code),
                            hipsEmvPaymentResponse,
                            emvTransactionResponse,
                            HipsEmvPaymentStatus.getStatus(hipsEmvPaymentResponse?.status),
                            HipsResultResponder.SDK,
                            paymentBundle.hipsPaymentRequest.isOfflinePayment,
                            false,
                            hipsEmvPaymentResponse?.decline_reason ?: HipsDeclineErrorCode.DECLINED.reason,
                            paymentBundle.terminalSettings.locale["hips_core_decline_error_declined"],
                            51,
                            emitter
                        )
                    }
                    else -> {
                        // Any other card verdict reverses an approved backend payment as
                        // CUSTOMER_CANCELLATION. The result carries the backend's reason when
                        // present, else UNEXPECTED_ERROR.
                        if (hipsEmvPaymentResponse?.isEmvPaymentSuccessfulOrAuthorized == true) reverseTransaction(null, hipsEmvPaymentResponse.id, HipsReversalReason.CUSTOMER_CANCELLATION, path, emitter)
                        emitPaymentResult(
                            paymentBundle,
                            AmountResult(hipsEmvPaymentResponse?.amount ?: paymentBundle.grossAmount, hipsEmvPaymentResponse?.tip_amount ?: paymentBundle.tipAmount, 0, paymentBundle.vatAmount, hipsEmvPaymentResponse?.amount_currency ?: paymentBundle.currency.iso_code),
                            hipsEmvPaymentResponse,
                            emvTransactionResponse,
                            HipsEmvPaymentStatus.getStatus(hipsEmvPaymentResponse?.status),
                            HipsResultResponder.SDK,
                            paymentBundle.hipsPaymentRequest.isOfflinePayment,
                            false,
                            hipsEmvPaymentResponse?.decline_reason ?: HipsDeclineErrorCode.UNEXPECTED_ERROR.reason,
                            paymentBundle.terminalSettings.locale["hips_core_decline_error_unexpected_error"],
                            28,
                            emitter
                        )
                    }
                }
            }
            else -> {
                // A non-Success continue response reverses an approved backend payment as
                // SUSPECTED_MALFUNCTION before failing. The error result is built without the
                // backend response, so the amounts fall back to the bundle.
                if (hipsEmvPaymentResponse?.isEmvPaymentSuccessfulOrAuthorized == true) {
                    reverseTransaction(null, hipsEmvPaymentResponse.id, HipsReversalReason.SUSPECTED_MALFUNCTION, path, emitter)
                }
                handleTransactionError(
                    paymentBundle,
                    null,
                    emvTransactionResponse,
                    false,
                    HipsException(HipsDeclineErrorCode.UNEXPECTED_ERROR, paymentBundle.terminalSettings.locale["hips_core_decline_error_unexpected_error"], 52),
                    emitter
                )
            }
        }
    }

    /**
     * Turns a HipsException into a failed transaction result using its decline code, message and
     * internal context. Amounts come from the backend response when one is given and from the
     * bundle otherwise.
     */
    private fun handleTransactionError(
        paymentBundle: PaymentBundle,
        hipsEmvPaymentResponse: HipsEmvPaymentResponse?,
        emvTransactionResponse: EmvTransactionResponse,
        cancelledByUser: Boolean,
        e: HipsException,
        emitter: ObservableEmitter<PaymentResult>
    ) {

        // When the exception carries no message, the localized unexpected-error text is used
        // instead.
        emitPaymentResult(
            paymentBundle,
            AmountResult(hipsEmvPaymentResponse?.amount ?: paymentBundle.grossAmount, hipsEmvPaymentResponse?.tip_amount ?: paymentBundle.tipAmount, 0, paymentBundle.vatAmount, hipsEmvPaymentResponse?.amount_currency ?: paymentBundle.currency.iso_code),
            hipsEmvPaymentResponse,
            emvTransactionResponse,
            HipsEmvPaymentStatus.getStatus(hipsEmvPaymentResponse?.status),
            HipsResultResponder.SDK,
            paymentBundle.hipsPaymentRequest.isOfflinePayment,
            cancelledByUser,
            e.hipsDeclineErrorCode.reason,
            e.errorMessage
                ?: paymentBundle.terminalSettings.locale["hips_core_decline_error_unexpected_error"],
            e.internalContext,
            emitter
        )
    }

    /**
     * Final step for each emitted transaction result. It stores successful offline payments, picks
     * the source method, maps everything into the UI result, shows approved or declined on the
     * terminal, then emits the result.
     */
    private fun emitPaymentResult(
        bundle: PaymentBundle,
        result: AmountResult,
        hipsEmvPaymentResponse: HipsEmvPaymentResponse?,
        emvTransactionResponse: EmvTransactionResponse,
        status: HipsEmvPaymentStatus,
        responder: HipsResultResponder,
        isOfflinePayment: Boolean,
        cancelledByUser: Boolean,
        declineReason: String?,
        errorMessage: String?,
        internalContext: Int?,
        emitter: ObservableEmitter<PaymentResult>
    ) {

        // Only payments that are SUCCESSFULL and offline are stored. The hash is the SHA-256 of
        // the extracted template. A storage failure is swallowed, so the result is still emitted
        // with storedOffline false.
        val storedOffline = if (status == HipsEmvPaymentStatus.SUCCESSFULL && bundle.hipsPaymentRequest.isOfflinePayment) {
            try {
                OfflineBatch(
                    transaction_type = bundle.hipsPaymentRequest.transactionType.type,
                    hash = emvTransactionResponse.extractTemplate.sha256(),
                    tlv = emvTransactionResponse.extractTemplate,
                    gross_amount = bundle.grossAmount,
                    net_amount = bundle.netAmount,
                    tip_amount = bundle.tipAmount,
                    cashback_amount = bundle.cashbackAmount,
                    vat_amount =  bundle.vatAmount,
                    currency = bundle.currency.iso_code,
                    reference = bundle.hipsPaymentRequest.reference,
                    meta_data_1 = bundle.hipsPaymentRequest.metadata1,
                    meta_data_2 = bundle.hipsPaymentRequest.metadata2,
                    web_hook = bundle.hipsPaymentRequest.webHook,
                    cashier_token = bundle.hipsPaymentRequest.cashierToken,
                    employee_number = bundle.hipsPaymentRequest.employeeNumber, // userID is always the employee number
                    pos_entry_mode = emvTransactionResponse.posEntryMode.type,
                    test = bundle.hipsPaymentRequest.isTestMode
                ).map().let {
                    logger.log(TAG,"storeOfflineTransactions now ............. ")
                    offlineBatchDao.upsert(it)
                    emitter.onNext(PaymentResult.OfflineTransactionStored)
                }
                true
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        } else false

        // Captures and any other type fall back to the purchase source methods, split only by the
        // offline flag.
        val sourceMethod = when (bundle.hipsPaymentRequest.transactionType) {
            TransactionType.PURCHASE -> if (isOfflinePayment) SourceMethod.PURCHASE_OFFLINE else SourceMethod.PURCHASE
            TransactionType.PREAUTHORIZATION -> if (isOfflinePayment) SourceMethod.PRE_AUTHORIZATION_OFFLINE else SourceMethod.PRE_AUTHORIZATION
            else -> if (isOfflinePayment) SourceMethod.PURCHASE_OFFLINE else SourceMethod.PURCHASE
        }

        val hipsEmvTransactionResponseResult = HipsTransactionResponseResult(hipsEmvPaymentResponse, emvTransactionResponse, status, sourceMethod, isOfflinePayment)
        // A null decline reason is passed to the mapper as an empty string.
        val mappedHipsResult = HipsTransactionResultMapper.map(result, hipsEmvTransactionResponseResult, responder, bundle.terminalSettings, bundle.hipsPaymentRequest.transactionType, storedOffline, cancelledByUser, bundle.hipsPaymentRequest.isTestMode, declineReason.orEmpty(), errorMessage, internalContext)
        val (msg, img) = with(bundle.terminalSettings) {
            when (status) {
                // Only SUCCESSFULL and AUTHORIZED show the approved screen. Every other status
                // shows the declined screen.
                HipsEmvPaymentStatus.SUCCESSFULL, HipsEmvPaymentStatus.AUTHORIZED -> "\n${locale["hips_core_transaction_approved"]}" to "hips-success.png"
                else -> "\n${locale["hips_core_transaction_declined"]}" to "hips-fail.png"
            }
        }
        try {
            // An interrupted display is swallowed so that the transaction result below is still
            // emitted.
            mpiClient.displayOnTerminal(msg, img, bundle.terminalSettings.terminalType, 0L, interfaceType)
        } catch (e: InterruptedException) {
        }
        emitter.onNext(PaymentResult.PaymentTransaction(HipsUiTransaction.Result.Transaction(mappedHipsResult)))
    }

    /**
     * Attempts an online reversal and, only if the call throws, queues the reversal in the local
     * database. Callers pass either the idempotency key or the payment id, and the missing one is
     * stored as an empty string.
     */
    private fun reverseTransaction(
        originalIdempotencyKey: String?,
        originalPaymentId: String?,
        hipsReversalReason: HipsReversalReason,
        path: String,
        emitter: ObservableEmitter<PaymentResult>
    ) {

        // id 0 is passed on insert.
        val entity = ReversalTransactionsLocal(
            id = 0L,
            paymentId = originalPaymentId ?: "",
            originalIdempotencyKey = originalIdempotencyKey ?: "",
            reason = hipsReversalReason.reason
        )

        var isSuccess: Boolean
        try {
            emitter.onNext(PaymentResult.ReversalInProgress)
            logger.log(TAG,"HipsReversalTransactions Online Reversal now ............. ")

            // Success emits ReversalSuccess. A Failure response emits nothing and is not queued
            // for later.
            when (hipsDataSource.reversalEmvPayment(entity.map(), path)) {
                is HipsApiResponse.Success<*> -> emitter.onNext(PaymentResult.ReversalSuccess)
                is HipsApiResponse.Failure -> { }
            }
        } catch (e: Exception) {
            logger.log(TAG,"Online Reversal error ............. ${e.message}")
            logger.log(TAG,"HipsReversalTransactions store now ............. ")
            logger.log(TAG,"HipsReversalTransactions originalPaymentId $originalPaymentId")
            logger.log(TAG,"HipsReversalTransactions originalIdempotencyKey $originalIdempotencyKey")
            // The local queue is the fallback when the online call throws. If storing fails as
            // well, it is only logged and the payment flow carries on.
            isSuccess = try {
                logger.log(TAG,"storeReversalTransactions now ............. ")
                reversalTransactionsDao.upsert(entity)
                emitter.onNext(PaymentResult.ReversalTransactionStored)
                true
            } catch (e: Exception) {
                e.printStackTrace()
                logger.log(TAG,"storeReversalTransactions error ............. ${e.message}")
                false
            }
            logger.log(TAG,"HipsReversalTransactions store isSuccess $isSuccess")
        }
    }

    companion object {
        internal const val TAG = "RxMiuraPaymentFlow"
    }
}
