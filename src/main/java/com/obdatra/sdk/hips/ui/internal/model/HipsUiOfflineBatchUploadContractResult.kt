package com.obdatra.sdk.hips.ui.internal.model

import com.obdatra.sdk.hips.common.model.HipsResult

/**
 * Outcome of an offline batch upload launch: exactly one of Success, Error or Cancelled. The
 * sealed hierarchy lets a when over it be exhaustive without an else branch. Subclass constructors
 * are internal, so only this module creates results.
 */
sealed class HipsUiOfflineBatchUploadContractResult {

    /**
     * Represents a successful offline batch upload.
     *
     * @property data The [HipsResult.OfflineBatch] containing batch details.
     */
    data class Success internal constructor(
        val data: HipsResult.OfflineBatch
    ) : HipsUiOfflineBatchUploadContractResult()

    /**
     * Represents a failed offline batch upload.
     *
     * @property code The error code.
     * @property message The error message.
     * @property context The context of the error.
     */
    data class Error internal constructor(
        val code: String,
        val message: String,
        val context: Int
    ) : HipsUiOfflineBatchUploadContractResult()

    /**
     * Represents a cancelled offline batch upload.
     */
    object Cancelled : HipsUiOfflineBatchUploadContractResult()
}
