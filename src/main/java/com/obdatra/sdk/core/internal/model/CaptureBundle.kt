/*
 * Bundles a capture request with its terminal settings, currency and amounts.
 */
package com.obdatra.sdk.core.internal.model

import com.obdatra.sdk.hips.common.model.HipsTransactionRequest

internal data class CaptureBundle(
    val hipsCaptureRequest: HipsTransactionRequest.Capture,
    val terminalSettings: TerminalSettings,
    val currency: String,
    val cashbackAmount: Int = 0,
    val vatAmount: Int = 0,
    val tipAmount: Int = 0,
    val netAmount: Int,
) {
    /**
     * Only net and tip are summed, so net 1000 with tip 200 gives 1200; cashback and VAT are left
     * out.
     */
    val grossAmount: Int = netAmount + tipAmount
    val captureAmount: Int? = hipsCaptureRequest.amountInCents
}
