/*
 * Models the states of an offline batch run as a closed set: idle, in progress, sync complete,
 * Success with a HipsOfflineBatchResult, or Failure with the failed UI result.
 */
package com.obdatra.sdk.core.internal.model

import com.obdatra.sdk.core.internal.result.HipsUiOfflineBatch
import com.obdatra.sdk.hips.common.model.HipsOfflineBatchResult

sealed class OfflineBatchResult {

    object Idle : OfflineBatchResult()

    object OfflineBatchInProgress : OfflineBatchResult()

    object OfflineSyncComplete : OfflineBatchResult()

    data class Success(
        val hipsOfflineBatchResult: HipsOfflineBatchResult,
    ) : OfflineBatchResult()

    data class Failure(
        val resultFailure: HipsUiOfflineBatch.Result.Failed,
    ) : OfflineBatchResult()

}
