/*
 * Runs a card refund as an RxJava stream on the IO scheduler. It first reads the terminal address
 * and settings, then looks for a stored offline batch whose hash equals the request's transaction
 * id. A matching batch is refunded locally, and only in full. Otherwise the refund goes to the
 * HIPS API. Every outcome, whether success, decline, network failure or exception, is built into a
 * transaction result through emitRefundResult. Exceptions that escape the flow become a single
 * RefundResult.Failure instead of an error signal.
 */
package com.obdatra.sdk.core.internal.repo

import android.content.res.Resources

import androidx.annotation.RestrictTo

import com.obdatra.sdk.core.R
import com.obdatra.sdk.core.internal.Logger
import com.obdatra.sdk.core.internal.database.dao.OfflineBatchDao
import com.obdatra.sdk.core.internal.database.dao.TerminalSettingsDao
import com.obdatra.sdk.core.internal.ext.reportException
import com.obdatra.sdk.core.internal.ext.toPath
import com.obdatra.sdk.core.internal.mapper.HipsTransactionResultMapper
import com.obdatra.sdk.core.internal.model.AmountResult
import com.obdatra.sdk.core.internal.model.HipsEmvPaymentResponse
import com.obdatra.sdk.core.internal.model.HipsEmvUpdateRequestBody
import com.obdatra.sdk.core.internal.model.HipsException
import com.obdatra.sdk.core.internal.model.HipsNetworkError
import com.obdatra.sdk.core.internal.model.HipsTransactionResponseResult
import com.obdatra.sdk.core.internal.model.OfflineBatchLocal
import com.obdatra.sdk.core.internal.model.RefundBundle
import com.obdatra.sdk.core.internal.model.RefundResult
import com.obdatra.sdk.core.internal.model.TerminalSettings
import com.obdatra.sdk.core.internal.result.HipsApiResponse
import com.obdatra.sdk.core.internal.result.HipsUiTransaction
import com.obdatra.sdk.core.internal.scheduler.SchedulerProvider
import com.obdatra.sdk.core.internal.terminal.device.DeviceStore
import com.obdatra.sdk.core.internal.terminal.device.Store
import com.obdatra.sdk.core.internal.terminal.types.miura.payment_steps.EmvTransactionResponse
import org.apache.commons.codec.binary.Hex
import com.obdatra.sdk.core.internal.types.HipsDeclineErrorCode
import com.obdatra.sdk.core.internal.types.HipsEmvPaymentStatus
import com.obdatra.sdk.core.internal.types.HipsResultResponder
import com.obdatra.sdk.core.internal.types.PosEntryMode
import com.obdatra.sdk.hips.common.model.HipsTransactionRequest
import com.obdatra.sdk.hips.common.model.SourceMethod

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter

/**
 * All dependencies are injected and every property is a val, so separate refund calls share no
 * state kept by this class.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
class RefundRepository(
    private val hipsDataSource: HipsDataSource,
    private val offlineBatchDao: OfflineBatchDao,
    private val terminalSettingsDao: TerminalSettingsDao,
    private val deviceStore: Store<DeviceStore.Load>,
    private val appResources: Resources,
    private val schedulerProvider: SchedulerProvider,
    private val logger: Logger,
) : RefundDataSource {
    private val tag = "RefundRepository"

    /**
     * The offline path emits one RefundTransaction and then completes; the online path emits
     * RefundInProgress before it. Because doOnComplete sits before onErrorReturn, the completion
     * log runs only on normal completion. It does not run when an error is turned into a Failure
     * item.
     */
    override fun startRefundTransaction(hipsRefundRequest: HipsTransactionRequest.Refund): Observable<RefundResult> =
        Observable.create<RefundResult> { emitter ->
            runRefundTransaction(
                hipsRefundRequest,
                emitter
            )
        }
            .subscribeOn(schedulerProvider.io())
            .doOnComplete { logRefundCompleted() }
            .onErrorReturn { mapRefundError(it = it) }

    private fun runRefundTransaction(
        hipsRefundRequest: HipsTransactionRequest.Refund,
        emitter: ObservableEmitter<RefundResult>,
    ) {
        try {
            logger.log(tag, "startRefundTransaction initializing.. ")
            // Only the second component of the loaded device record, the terminal address, is
            // needed; it keys both the settings lookup and the online request path.
            val (_, terminalAddress) = deviceStore.load()
            // Missing settings fall back to TerminalSettings.EMPTY, so a terminal with nothing
            // saved can still refund.
            val terminalSettings: TerminalSettings =
                (terminalSettingsDao.getSettings(terminalAddress)?.map()
                    ?: TerminalSettings.EMPTY)
            // Every stored batch is loaded and the first whose hash matches the transaction id
            // wins; no match means the transaction is treated as already online.
            val offlineBatch = offlineBatchDao.getBatch().firstOrNull {
                it.hash == hipsRefundRequest.transactionId
            }
            if (offlineBatch == null) {
                refundOnline(hipsRefundRequest, terminalAddress, terminalSettings, emitter)
            } else {
                refundOffline(hipsRefundRequest, offlineBatch, terminalSettings, emitter)
            }
            // Completion follows the single result emission, and both refund paths handle their
            // own outcomes. Reaching the catch therefore means something failed before or outside
            // them, for example loading the device or settings.
            emitter.onComplete()
        } catch (exception: Exception) {
            logger.log(tag, "startRefundTransaction interrupted.. ")
            // The emitter is skipped once the subscriber has disposed, so a late failure is not
            // pushed into a stream nobody observes.
            if (!emitter.isDisposed) {
                emitter.onError(exception)
            }
        }
    }

    private fun refundOffline(
        hipsRefundRequest: HipsTransactionRequest.Refund,
        offlineBatch: OfflineBatchLocal,
        terminalSettings: TerminalSettings,
        emitter: ObservableEmitter<RefundResult>,
    ) {
        // The reported amount adds net, tip and cashback, e.g. 1000 + 100 + 0 = 1100, while the
        // full-refund test below compares against grossAmount instead.
        val totalBatchAmount = offlineBatch.netAmount +
                offlineBatch.tipAmount +
                offlineBatch.cashbackAmount
        val refundBundle = RefundBundle(
            hipsRefundRequest = hipsRefundRequest,
            terminalSettings = terminalSettings,
            currency = offlineBatch.currency,
            vatAmount = offlineBatch.vatAmount,
            amount = totalBatchAmount
        )

        // Zero means "refund everything". With grossAmount 1500, a request of 0 or 1500 counts as
        // full, and 500 is rejected as partial.
        val isFullRefund =
            hipsRefundRequest.amountInCents == 0 || hipsRefundRequest.amountInCents == offlineBatch.grossAmount
        if (isFullRefund) {
            // The batch is deleted before the result is emitted, so the refunded offline sale is
            // no longer stored; its tlv travels on as the hash to rebuild the EMV response.
            offlineBatchDao.delete(offlineBatch)
            emitRefundResult(
                refundBundle = refundBundle,
                status = HipsEmvPaymentStatus.SUCCESSFULL,
                paymentEmvResponse = null,
                hash = offlineBatch.tlv,
                isOffline = true,
                declineCode = HipsDeclineErrorCode.NOT_DECLINED.reason,
                declineMessage = "",
                priority = 73,
                emitter = emitter
            )
        } else {
            // A partial refund of an offline batch is declined and the batch is left in storage
            // untouched.
            emitRefundResult(
                refundBundle = refundBundle,
                status = HipsEmvPaymentStatus.FAILED,
                paymentEmvResponse = null,
                hash = offlineBatch.tlv,
                isOffline = true,
                declineCode = HipsDeclineErrorCode.PARTIAL_REFUND_ERROR.reason,
                declineMessage = appResources.getString(R.string.hips_core_decline_error_partial_refund_error),
                priority = 74,
                emitter = emitter
            )
        }
    }

    private fun refundOnline(
        hipsRefundRequest: HipsTransactionRequest.Refund,
        terminalAddress: String,
        terminalSettings: TerminalSettings,
        emitter: ObservableEmitter<RefundResult>,
    ) = try {
        // Progress is reported before the blocking network call so the UI can show a pending
        // state.
        emitter.onNext(RefundResult.RefundInProgress)
        // takeIf turns 0 into null, so a full refund sends no amount, while e.g. 2500 is sent as
        // 2500.
        val request = HipsEmvUpdateRequestBody(
            hipsRefundRequest.transactionId,
            hipsRefundRequest.amountInCents.takeIf {
                it != 0
            }
        )
        when (
            val response = hipsDataSource.refundEmvPayment(
                request,
                terminalAddress.toPath()
            )
        ) {
            is HipsApiResponse.Success -> {
                // On success the amount and currency come from the server response, not from the
                // request; VAT is reported as 0.
                val refundBundle = RefundBundle(
                    hipsRefundRequest = hipsRefundRequest,
                    terminalSettings = terminalSettings,
                    currency = response.result.amount_currency,
                    vatAmount = 0,
                    amount = response.result.amount
                )
                // The status string from the server decides success or decline, and a missing
                // decline_reason is reported as NOT_DECLINED.
                emitRefundResult(
                    refundBundle = refundBundle,
                    status = HipsEmvPaymentStatus.getStatus(response.result.status),
                    paymentEmvResponse = response.result,
                    hash = null,
                    isOffline = false,
                    declineCode = response.result.decline_reason ?: HipsDeclineErrorCode.NOT_DECLINED.reason,
                    declineMessage = "",
                    priority = 76,
                    emitter = emitter
                )
            }
            is HipsApiResponse.Failure -> {
                // Without a server response, the requested amount (or 0) and the currency "-" are
                // reported.
                val refundBundle = RefundBundle(
                    hipsRefundRequest = hipsRefundRequest,
                    terminalSettings = terminalSettings,
                    currency = "-",
                    vatAmount = 0,
                    amount = hipsRefundRequest.amountInCents ?: 0
                )
                // The error is cast to HipsNetworkError. Any other error type throws
                // ClassCastException, which the surrounding catch turns into a communication-error
                // result.
                emitRefundResult(
                    refundBundle = refundBundle,
                    status = HipsEmvPaymentStatus.FAILED,
                    paymentEmvResponse = null,
                    hash = null,
                    isOffline = false,
                    declineCode = (response.error as HipsNetworkError).error.type.orEmpty(),
                    declineMessage = (response.error as HipsNetworkError).error.message.orEmpty(),
                    priority = 77,
                    emitter = emitter
                )
            }
        }
    } catch (exception: Exception) {
        // Any exception from the call, the casts or the result mapping lands here, so the online
        // path always emits a FAILED result instead of an error signal.
        val refundBundle = RefundBundle(
            hipsRefundRequest = hipsRefundRequest,
            terminalSettings = terminalSettings,
            currency = "-",
            vatAmount = 0,
            amount = hipsRefundRequest.amountInCents ?: 0
        )
        // Each exit path passes its own sdkCode (73 to 77), which lets the emitted result show
        // which branch produced it.
        emitRefundResult(
            refundBundle = refundBundle,
            status = HipsEmvPaymentStatus.FAILED,
            hash = null,
            isOffline = false,
            declineCode = HipsDeclineErrorCode.COMMUNICATION_ERROR.reason,
            declineMessage = appResources.getString(R.string.hips_core_decline_error_communication_error),
            priority = 75,
            emitter = emitter,
            paymentEmvResponse = null
        )
    }

    /**
     * Builds one transaction result from the chosen outcome and emits it as a single onNext; the
     * caller is responsible for completion.
     */
    private fun emitRefundResult(
        refundBundle: RefundBundle,
        status: HipsEmvPaymentStatus,
        paymentEmvResponse: HipsEmvPaymentResponse?,
        hash: String?,
        isOffline: Boolean,
        declineCode: String,
        declineMessage: String,
        priority: Int,
        emitter: ObservableEmitter<RefundResult>,
    ) {
        // Online paths pass a null hash. Any failure to decode the hex, including that case, is
        // swallowed, and the result is then built with a null EMV response.
        val emvTransactionResponse = try {
            val tlv = Hex.decodeHex(hash?.toCharArray())
            EmvTransactionResponse.Success(tlvBytes = tlv, posEntryMode = PosEntryMode.UNSPECIFIED)
        } catch (e: Exception) {
            null
        }
        // isOffline selects both the source method and the offline-mode flag, keeping the two
        // consistent.
        val hipsTransactionResponseResult = HipsTransactionResponseResult(
            hipsEmvPaymentResponse = paymentEmvResponse,
            emvTransactionResponse = emvTransactionResponse,
            emvPaymentStatus = status,
            defaultSourceMethod = if (isOffline) SourceMethod.REFUND_OFFLINE else SourceMethod.REFUND,
            isOfflineMode = isOffline
        )

        // Offline results are marked as answered by the SDK, and online ones by HIPS. Tip and
        // cashback are always zeroed here, so for offline batches the whole net+tip+cashback sum
        // appears as gross.
        val hipsTransactionResult = HipsTransactionResultMapper.map(
            hipsTransactionResponseResult = hipsTransactionResponseResult,
            resultResponder = if (isOffline) HipsResultResponder.SDK else HipsResultResponder.HIPS,
            terminalSettings = refundBundle.terminalSettings,
            isTransactionCancelled = false,
            isStoreOfflineSuccess = false,
            isTestMode = refundBundle.hipsRefundRequest.isTestMode,
            amountResult = AmountResult(
                grossAmount = refundBundle.amount,
                tipAmount = 0,
                cashbackAmount = 0,
                taxVat = refundBundle.vatAmount,
                currencyCode = refundBundle.currency
            ),
            errorMessage = declineMessage,
            errorCode = declineCode,
            sdkCode = priority
        )
        emitter.onNext(
            RefundResult.RefundTransaction(
                refundResult = HipsUiTransaction.Result.Transaction(
                    hipsTransactionResult = hipsTransactionResult
                )
            )
        )
    }

    private fun logRefundCompleted() {
        logger.log(tag, "startRefundTransaction completed.. ")
    }

    /**
     * HipsException instances pass through unchanged. Any other throwable is reported with code 20
     * and wrapped as UNEXPECTED_ERROR with the original kept as cause, so subscribers always
     * receive a Failure item.
     */
    private fun mapRefundError(it: Throwable): RefundResult.Failure {
        val hipsException = if (it is HipsException) {
            it
        } else {
            reportException(it, 20)
            HipsException(
                HipsDeclineErrorCode.UNEXPECTED_ERROR,
                appResources.getString(R.string.hips_core_decline_error_unexpected_error),
                20,
                it
            )
        }
        return RefundResult.Failure(
            captureFailure = HipsUiTransaction.Result.Failed(
                hipsException = hipsException
            )
        )
    }
}
