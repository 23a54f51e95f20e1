/*
 * Marks activation outcomes Serializable; the nested sealed Result limits them to success with a
 * HipsActivationResult or failure with a HipsException.
 */
package com.obdatra.sdk.core.internal.result

import com.obdatra.sdk.core.internal.model.HipsException
import com.obdatra.sdk.hips.common.model.HipsActivationResult
import java.io.Serializable

sealed class HipsUiActivation : Serializable {

    sealed class Result : HipsUiActivation() {
        data class Success(val hipsActivationResult: HipsActivationResult) : Result()
        data class Failed(val hipsException: HipsException) : Result()
    }
}
