/*
 * The contract HipsCore.refundPayment forwards to; HipsCore.create supplies a RefundRepository as
 * its implementation.
 */
package com.obdatra.sdk.core.internal.repo

import com.obdatra.sdk.core.internal.model.RefundResult
import com.obdatra.sdk.hips.common.model.HipsTransactionRequest
import io.reactivex.rxjava3.core.Observable

/**
 * Runs a refund of an earlier transaction, emitting progress first and then a result.
 */
interface RefundDataSource {
    fun startRefundTransaction(hipsRefundRequest: HipsTransactionRequest.Refund): Observable<RefundResult>
}
