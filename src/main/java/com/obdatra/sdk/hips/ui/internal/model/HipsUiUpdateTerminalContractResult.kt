package com.obdatra.sdk.hips.ui.internal.model

import com.obdatra.sdk.hips.common.model.HipsResult

/**
 * Outcome of a terminal update launch. Success carries HipsResult.ParamsUpdate rather than a
 * transaction result. The constructors are internal, and a when over this class is exhaustive
 * across Success, Error and Cancelled.
 */
sealed class HipsUiUpdateTerminalContractResult {

    /**
     * Represents a successful update terminal operation.
     *
     * @property data The [HipsResult.ParamsUpdate] containing terminal update details.
     */
    data class Success internal constructor(
        val data: HipsResult.ParamsUpdate
    ) : HipsUiUpdateTerminalContractResult()

    /**
     * Represents a failed update terminal operation.
     *
     * @property code The error code.
     * @property message The error message.
     * @property context The context of the error.
     */
    data class Error internal constructor(
        val code: String,
        val message: String,
        val context: Int
    ) : HipsUiUpdateTerminalContractResult()

    /**
     * Represents a cancelled update terminal operation.
     */
    object Cancelled : HipsUiUpdateTerminalContractResult()
}
