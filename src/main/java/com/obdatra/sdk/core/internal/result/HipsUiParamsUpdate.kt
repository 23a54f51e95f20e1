/*
 * Wraps a parameter update outcome as a sealed Result, where Failed carries the exception and
 * ParamsUpdate carries the update result.
 */
package com.obdatra.sdk.core.internal.result

import com.obdatra.sdk.core.internal.model.HipsException
import com.obdatra.sdk.hips.common.model.HipsParamsUpdateResult
import java.io.Serializable

sealed class HipsUiParamsUpdate : Serializable {

    /**
     * A when over Result is exhaustive with these two cases, and both inherit Serializable from
     * the root.
     */
    sealed class Result : HipsUiParamsUpdate() {

        data class Failed(val hipsException: HipsException) : Result() {

            override fun toString() =
                "Failed(hipsException=$hipsException)"
        }


        data class ParamsUpdate(val hipsParamsUpdateResult: HipsParamsUpdateResult) : Result() {

            override fun toString() =
                "ParamsUpdate(hipsParamsUpdateResult=$hipsParamsUpdateResult)"
        }
    }
}
