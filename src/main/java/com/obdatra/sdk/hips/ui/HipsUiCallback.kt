package com.obdatra.sdk.hips.ui

import com.obdatra.sdk.hips.common.model.HipsResult

/**
 * Define the Unified callback for the results and errors of the HipsUi operations.
 */
interface HipsUiCallback<T> {

    /** Notifies that an operation with a positive [hipsResult] has occurred */
    fun onResult(hipsResult: HipsResult)

    /** Notifies that an operation with a negative [errorCode] has occurred */
    fun onError(errorCode: String, errorMessage: String? = null)
}
