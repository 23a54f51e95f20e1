/*
 * Wraps a payment request with its currency, terminal settings, tip result and an optional SCA
 * original payment id. The amount fields below are read from the request and tip once, at
 * construction.
 */
package com.obdatra.sdk.core.internal.model

import com.obdatra.sdk.hips.common.model.HipsTransactionRequest
import com.obdatra.sdk.hips.core.model.TipResult

data class PaymentBundle(
    val hipsPaymentRequest: HipsTransactionRequest.Payment,
    val currency: Currency,
    val terminalSettings: TerminalSettings,
    val tipResult: TipResult,
    val scaOriginalPaymentId: String?,
) {
    val netAmount = hipsPaymentRequest.amountInCents
    val cashbackAmount = hipsPaymentRequest.cashbackInCents
    val vatAmount = hipsPaymentRequest.vatInCents
    val tipAmount = tipResult.tipInCents
    /**
     * Adds net, tip and cashback but not VAT. For example, 1000 + 150 + 500 gives 1650.
     */
    val grossAmount = netAmount + tipAmount + cashbackAmount
}
