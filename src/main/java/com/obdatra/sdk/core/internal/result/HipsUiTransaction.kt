/*
 * Pairs a transaction Request with its outcome, a sealed Result that is either Transaction with
 * the result or Failed with an exception.
 */
package com.obdatra.sdk.core.internal.result

import com.obdatra.sdk.core.internal.model.HipsException
import com.obdatra.sdk.hips.common.model.HipsTransactionRequest
import com.obdatra.sdk.hips.common.model.HipsTransactionResult
import java.io.Serializable

/**
 * The Serializable root covers all three cases, but Java serialization also needs the wrapped
 * request, result and exception to be serializable.
 */
sealed class HipsUiTransaction : Serializable {

    data class Request constructor(val hipsTransactionRequest: HipsTransactionRequest) : HipsUiTransaction() {
        override fun toString() = "Request(hipsTransactionRequest=$hipsTransactionRequest)"
    }

    sealed class Result : HipsUiTransaction() {
        data class Transaction(val hipsTransactionResult: HipsTransactionResult) : Result() {
            override fun toString() = "Transaction(hipsTransactionResult=$hipsTransactionResult)"
        }

        data class Failed(val hipsException: HipsException) : Result() {
            override fun toString() = "Failed(hipsException=$hipsException)"
        }
    }
}
