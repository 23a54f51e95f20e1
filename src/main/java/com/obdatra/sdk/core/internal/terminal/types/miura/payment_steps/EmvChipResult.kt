/*
 * Wraps the outcome of an EMV chip payment step as either a success or an error Result from the
 * terminal library. It mirrors ContactlessResult in shape, so callers branch on the sealed type.
 */
package com.obdatra.sdk.core.internal.terminal.types.miura.payment_steps

import com.obdatra.sdk.android.terminal.miura.Result
import com.obdatra.sdk.android.terminal.miura.enums.TransactionResponse
import com.obdatra.sdk.core.internal.model.LogMessageBuilder

internal sealed class EmvChipResult {

    data class Success(
        val result: Result.Success<ByteArray, TransactionResponse>,
    ) : EmvChipResult() {

        override fun toString(): String =
            LogMessageBuilder.start("Success(result=").append(result).append(')').toString()
    }

    /**
     * Overrides the generated toString, as Success does, so both cases log through
     * LogMessageBuilder.
     */
    data class Failure(
        val result: Result.Error<ByteArray, TransactionResponse>,
    ) : EmvChipResult() {

        override fun toString(): String =
            LogMessageBuilder.start("Failure(result=").append(result).append(')').toString()
    }
}
