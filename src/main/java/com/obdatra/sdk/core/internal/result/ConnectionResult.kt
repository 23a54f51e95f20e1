/*
 * Models connection states as a closed set that a when can match exhaustively; phases without data
 * are singleton objects, and failure cases carry a HipsException.
 */
package com.obdatra.sdk.core.internal.result

import com.obdatra.sdk.core.internal.model.HipsException

sealed class ConnectionResult {
    object Idle : ConnectionResult()
    object Connecting : ConnectionResult()
    object Connected : ConnectionResult()
    object Disconnecting : ConnectionResult()
    object Disconnected : ConnectionResult()
    data class ConnectionFailed(val error: HipsException) : ConnectionResult()
    /**
     * Pairs the error with an Int retry count.
     */
    data class ConnectionRetry(val error: HipsException, val retries : Int) : ConnectionResult()

    data class Failure(val error: HipsException) : ConnectionResult()
}
