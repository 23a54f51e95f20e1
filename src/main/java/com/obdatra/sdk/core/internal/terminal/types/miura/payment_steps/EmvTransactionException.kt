/*
 * Carries the terminal's TransactionResponse. Both emvTransactionResult and errorResponse return
 * errCode, which is UNKNOWN when none is given, and the message includes it.
 */
package com.obdatra.sdk.core.internal.terminal.types.miura.payment_steps

import com.obdatra.sdk.android.terminal.miura.enums.TransactionResponse

/**
 * Ends a card step early with the terminal's reason.
 */
internal class EmvTransactionException(
    val errCode: TransactionResponse = TransactionResponse.UNKNOWN,
) : Exception("EMV transaction ended: $errCode") {
    val emvTransactionResult: TransactionResponse get() = errCode
    val errorResponse: TransactionResponse get() = errCode
}
