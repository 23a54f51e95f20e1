/*
 * Wraps the outcome of an offline batch as a sealed Result, either Failed with an exception or
 * Success with the batch result; there is no request case, and both cases inherit Serializable
 * from the root.
 */
package com.obdatra.sdk.core.internal.result

import com.obdatra.sdk.core.internal.model.HipsException
import com.obdatra.sdk.hips.common.model.HipsOfflineBatchResult
import java.io.Serializable

sealed class HipsUiOfflineBatch : Serializable {
    sealed class Result : HipsUiOfflineBatch() {
        data class Failed(val hipsException: HipsException) : Result() {

            override fun toString() =
                "Failed(hipsException=$hipsException)"
        }

        data class Success (val hipsOfflineBatchResult: HipsOfflineBatchResult) : Result() {

            override fun toString() = "Success(hipsOfflineBatchResult=$hipsOfflineBatchResult)"
        }
    }
}
