/*
 * Runs an EMV payment capture as an Observable on the io scheduler. Setup loads the stored device
 * address, its terminal settings and an auth path. The capture step emits CaptureInProgress, sends
 * the update request and emits one mapped CaptureTransaction before completing. Success, an API
 * failure and an exception during the request each become a transaction result, with sdk codes 70,
 * 71 and 72. Errors from the setup steps, such as loading the address or settings, reach
 * onErrorReturn instead and become a Failure item.
 */
package com.obdatra.sdk.core.internal.repo

import android.content.res.Resources

import com.obdatra.sdk.core.R
import com.obdatra.sdk.core.internal.Logger
import com.obdatra.sdk.core.internal.database.dao.TerminalSettingsDao
import com.obdatra.sdk.core.internal.ext.reportException
import com.obdatra.sdk.core.internal.ext.toPath
import com.obdatra.sdk.core.internal.mapper.HipsTransactionResultMapper
import com.obdatra.sdk.core.internal.model.AmountResult
import com.obdatra.sdk.core.internal.model.CaptureBundle
import com.obdatra.sdk.core.internal.model.CaptureResult
import com.obdatra.sdk.core.internal.model.HipsEmvPaymentResponse
import com.obdatra.sdk.core.internal.model.HipsEmvUpdateRequestBody
import com.obdatra.sdk.core.internal.model.HipsException
import com.obdatra.sdk.core.internal.model.HipsNetworkError
import com.obdatra.sdk.core.internal.model.HipsTransactionResponseResult
import com.obdatra.sdk.core.internal.model.TerminalSettings
import com.obdatra.sdk.core.internal.result.HipsApiResponse
import com.obdatra.sdk.core.internal.result.HipsUiTransaction
import com.obdatra.sdk.core.internal.scheduler.SchedulerProvider
import com.obdatra.sdk.core.internal.terminal.device.DeviceStore
import com.obdatra.sdk.core.internal.terminal.device.Store
import com.obdatra.sdk.core.internal.types.HipsDeclineErrorCode
import com.obdatra.sdk.core.internal.types.HipsEmvPaymentStatus
import com.obdatra.sdk.core.internal.types.HipsResultResponder
import com.obdatra.sdk.hips.common.model.HipsTransactionRequest
import com.obdatra.sdk.hips.common.model.SourceMethod
import com.obdatra.sdk.hips.common.model.TransactionType

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter

internal class CaptureRepository(
  private val hipsDataSource: HipsDataSource,
  private val terminalSettingsDao: TerminalSettingsDao,
  private val deviceStore: Store<DeviceStore.Load>,
  private val appResources: Resources,
  private val schedulerProvider: SchedulerProvider,
  private val logger: Logger
) : CaptureDataSource {

  private val tag = "CaptureRepository"

  override fun startCaptureTransaction(hipsCaptureRequest: HipsTransactionRequest.Capture): Observable<CaptureResult> {
    // Observable.create runs this block once per subscriber, so each subscription sends its own
    // capture request.
    return Observable.create<CaptureResult> { emitter ->

      runCaptureTransaction(hipsCaptureRequest, emitter)

    }.subscribeOn(schedulerProvider.io())
      .onErrorReturn(::toCaptureResult)
  }

  private fun runCaptureTransaction(
    hipsCaptureRequest: HipsTransactionRequest.Capture,
    emitter: ObservableEmitter<CaptureResult>
  ) {
    try {
      logger.log(tag, "startCaptureTransaction initializing.. ")
      val address = deviceStore.load().storedDeviceAddress
      // A missing settings row falls back to TerminalSettings.EMPTY rather than failing the
      // capture.
      val terminalSettings = terminalSettingsDao.getSettings(address)?.map() ?: TerminalSettings.EMPTY
      val authHeader = address.toPath()
      performCapture(hipsCaptureRequest, authHeader, terminalSettings, emitter)
      emitter.onComplete()
    } catch (e: Exception) {
      logger.log(tag, "startCaptureTransaction interrupted.. ")
      // Skips onError once the subscriber has disposed, so the error is not sent to a subscriber
      // that is gone.
      if (!emitter.isDisposed) {
        emitter.onError(e)
      }
    }
  }

  private fun performCapture(
    capture: HipsTransactionRequest.Capture,
    path: String,
    settings: TerminalSettings,
    emitter: ObservableEmitter<CaptureResult>
  ) {
    try {
      emitter.onNext(CaptureResult.CaptureInProgress)
      val hipsEmvCaptureRequest = with(capture) {
        // Zero and null both send no amount: amountInCents 0 becomes null, while 2500 is sent as
        // 2500.
        val amount = if (amountInCents == null || amountInCents == 0) null else amountInCents
        HipsEmvUpdateRequestBody(transactionId, amount)
      }

      val response = hipsDataSource.captureEmvPayment(hipsEmvCaptureRequest, path)

      when (response) {
        is HipsApiResponse.Success -> {
          // A missing decline_reason is reported as NOT_DECLINED with an empty message, and the
          // currency and net amount come from the server response.
          emitResult(
            CaptureBundle(
              hipsCaptureRequest = capture,
              terminalSettings = settings,
              currency = response.result.amount_currency,
              netAmount = response.result.amount
            ), response.result,
            response.result.decline_reason ?: HipsDeclineErrorCode.NOT_DECLINED.reason, "",
            70, emitter
          )
        }
        is HipsApiResponse.Failure -> {
          // The cast expects the failure to carry a HipsNetworkError; any other type throws here
          // and is handled by the catch below with code 72.
          val networkError = (response.error as HipsNetworkError).error
          emitResult(
            CaptureBundle(
              hipsCaptureRequest = capture,
              terminalSettings = settings,
              currency = "-",
              netAmount = capture.amountInCents ?: 0
            ), responseHip = null, errorType = networkError.type,
            errorMessage = networkError.message, 71, emitter
          )
        }
      }
    } catch (exception: Exception) {
      // Any exception from the request or the mapping above becomes a communication-error result
      // rather than an Rx error, so the stream still completes through runCaptureTransaction.
      emitResult(
        CaptureBundle(
          hipsCaptureRequest = capture,
          terminalSettings = settings,
          currency = "-",
          netAmount = capture.amountInCents ?: 0
        ), responseHip = null, errorType = HipsDeclineErrorCode.COMMUNICATION_ERROR.reason,
        errorMessage = appResources.getString(R.string.hips_core_decline_error_communication_error),
        72, emitter
      )
    }
  }

  private fun emitResult(
    captureBundle: CaptureBundle,
    responseHip: HipsEmvPaymentResponse?,
    errorType: String?,
    errorMessage: String?,
    code: Int,
    emitter: ObservableEmitter<CaptureResult>
  ) {
    // The status is read from the response when there is one, and is null on the failure paths.
    val hipsResponse = HipsTransactionResponseResult(
      hipsEmvPaymentResponse = responseHip,
      emvPaymentStatus = HipsEmvPaymentStatus.getStatus(responseHip?.status),
      defaultSourceMethod = SourceMethod.PURCHASE,
      isOfflineMode = false
    )
    // The gross, tip, cashback and VAT amounts are read from the bundle, which was built only from
    // the request, the settings, the currency and the net amount.
    val amountResult = AmountResult(
      captureBundle.grossAmount,
      captureBundle.tipAmount,
      captureBundle.cashbackAmount,
      captureBundle.vatAmount,
      captureBundle.currency
    )
    // Every capture maps with TransactionType.CAPTURE, online mode and the request's test flag,
    // and a null errorType becomes an empty error code.
    val mapped = HipsTransactionResultMapper.map(
      amountResult, hipsResponse, HipsResultResponder.HIPS, captureBundle.terminalSettings,
      TransactionType.CAPTURE, isStoreOfflineSuccess = false, isTransactionCancelled = false,
      isTestMode = captureBundle.hipsCaptureRequest.isTestMode, errorCode = errorType.orEmpty(),
      errorMessage = errorMessage, sdkCode = code
    )
    emitter.onNext(CaptureResult.CaptureTransaction(HipsUiTransaction.Result.Transaction(mapped)))
  }

  /**
   * A HipsException is wrapped as it is; any other throwable is reported with code 21 and wrapped
   * in an UNEXPECTED_ERROR HipsException that keeps it as the cause.
   */
  private fun toCaptureResult(e: Throwable): CaptureResult.Failure = when (e) {
    is HipsException -> {
      CaptureResult.Failure(HipsUiTransaction.Result.Failed(e))
    }
    else -> {
      reportException(e, 21)
      CaptureResult.Failure(
        HipsUiTransaction.Result.Failed(
          HipsException(
            HipsDeclineErrorCode.UNEXPECTED_ERROR,
            appResources.getString(R.string.hips_core_decline_error_unexpected_error),
            21,
            e
          )
        )
      )
    }
  }
}
