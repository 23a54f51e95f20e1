/*
 * Defines the contract for running a capture request as a stream of CaptureResult updates.
 */
package com.obdatra.sdk.core.internal.repo

import com.obdatra.sdk.core.internal.model.CaptureResult
import com.obdatra.sdk.hips.common.model.HipsTransactionRequest

import io.reactivex.rxjava3.core.Observable

interface CaptureDataSource {
  fun startCaptureTransaction(hipsCaptureRequest: HipsTransactionRequest.Capture): Observable<CaptureResult>
}
