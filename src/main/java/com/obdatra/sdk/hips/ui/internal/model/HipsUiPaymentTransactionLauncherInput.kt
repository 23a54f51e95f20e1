/*
 * Wraps a HipsTransactionRequest.Payment in a HipsUiTransaction.Request that a launcher takes as
 * its input.
 */
package com.obdatra.sdk.hips.ui.internal.model

import com.obdatra.sdk.core.internal.result.HipsUiTransaction
import com.obdatra.sdk.hips.common.model.HipsTransactionRequest

/**
 * The private primary constructor means request can only be built from a Payment, so refunds or
 * other request kinds cannot enter here.
 */
class HipsUiPaymentTransactionLauncherInput private constructor(
    val request: HipsUiTransaction.Request
) {
    /**
     * Creates an [HipsUiPaymentTransactionLauncherInput].
     *
     * @param request The [HipsTransactionRequest.Payment] for the payment transaction.
     */
    constructor(
        request: HipsTransactionRequest.Payment
    ) : this(
        request = HipsUiTransaction.Request(
            hipsTransactionRequest = request
        )
    )
}
