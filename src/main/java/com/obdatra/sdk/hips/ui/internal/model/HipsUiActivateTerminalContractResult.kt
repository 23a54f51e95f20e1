/*
 * Outcome of the terminal activation flow: activation data on success, an error with code, message
 * and context, or a cancellation.
 */
package com.obdatra.sdk.hips.ui.internal.model

import com.obdatra.sdk.hips.common.model.HipsResult

sealed class HipsUiActivateTerminalContractResult {

    data class Success(
        val data: HipsResult.Activation
    ) : HipsUiActivateTerminalContractResult()

    data class Error(
        val code: String,
        val message: String,
        val context: Int
    ) : HipsUiActivateTerminalContractResult()

    object Cancelled : HipsUiActivateTerminalContractResult()
}
