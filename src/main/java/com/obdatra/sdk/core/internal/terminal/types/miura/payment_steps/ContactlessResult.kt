/*
 * Wraps the outcome of a contactless payment step as either a success or an error Result from the
 * terminal library. Both carry ByteArray and TransactionResponse type arguments, and callers
 * branch exhaustively on the sealed type.
 */
package com.obdatra.sdk.core.internal.terminal.types.miura.payment_steps

import com.obdatra.sdk.android.terminal.miura.Result
import com.obdatra.sdk.android.terminal.miura.enums.TransactionResponse
import com.obdatra.sdk.core.internal.model.LogMessageBuilder

internal sealed class ContactlessResult {

    data class Success(
        val result: Result.Success<ByteArray, TransactionResponse>,
    ) : ContactlessResult() {

        /**
         * Replaces the generated data-class text, so the wrapped result is rendered through
         * LogMessageBuilder.
         */
        override fun toString(): String =
            LogMessageBuilder.start("Success(result=").append(result).append(')').toString()
    }

    data class Failure(
        val result: Result.Error<ByteArray, TransactionResponse>,
    ) : ContactlessResult() {

        override fun toString(): String =
            LogMessageBuilder.start("Failure(result=").append(result).append(')').toString()
    }
}
