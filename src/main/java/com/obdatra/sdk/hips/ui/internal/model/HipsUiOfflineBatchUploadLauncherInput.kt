/*
 * Packages an offline batch upload as a HipsUiTransaction.Request that a launcher takes as its
 * input.
 */
package com.obdatra.sdk.hips.ui.internal.model

import com.obdatra.sdk.core.internal.result.HipsUiTransaction
import com.obdatra.sdk.hips.common.model.HipsTransactionRequest

/**
 * Only the no-argument constructor can reach this private one, so request always wraps
 * HipsTransactionRequest.OfflineBatch.
 */
class HipsUiOfflineBatchUploadLauncherInput private constructor(
    val request: HipsUiTransaction.Request
) {
    /**
     * Creates an [HipsUiOfflineBatchUploadLauncherInput].
     */
    constructor(): this(
        request = HipsUiTransaction.Request(
            hipsTransactionRequest = HipsTransactionRequest.OfflineBatch
        )
    )
}
