/*
 * Wraps a HipsTransactionRequest.Refund in a HipsUiTransaction.Request that a launcher takes as
 * its input.
 */
package com.obdatra.sdk.hips.ui.internal.model

import com.obdatra.sdk.core.internal.result.HipsUiTransaction
import com.obdatra.sdk.hips.common.model.HipsTransactionRequest

/**
 * The private primary constructor means request can only be built from a Refund, so payments or
 * other request kinds cannot enter here.
 */
class HipsUiRefundTransactionLauncherInput private constructor(
    val request: HipsUiTransaction.Request
) {
    /**
     * Creates an [HipsUiRefundTransactionLauncherInput].
     *
     * @param request The [HipsTransactionRequest.Refund] for the refund transaction.
     */
    constructor(
        request: HipsTransactionRequest.Refund
    ) : this(
        request = HipsUiTransaction.Request(
            hipsTransactionRequest = request
        )
    )
}
