/*
 * Models each state a key injection can report as one sealed type, so a when over it can be
 * exhaustive; data-free steps are singleton objects, while failures and connection results carry a
 * payload.
 */
package com.obdatra.sdk.core.internal.result

import com.obdatra.sdk.core.internal.model.HipsException

sealed class InjectKeyResult {

    object Idle : InjectKeyResult()

    object Initializing : InjectKeyResult()

    object InitializingP2PE : InjectKeyResult()

    object InProgress : InjectKeyResult()

    object ReadingP2PEFiles : InjectKeyResult()

    object DownloadingFiles : InjectKeyResult()

    /**
     * Holds a plain Throwable, unlike Failure, which requires a HipsException.
     */
    data class DownloadingFilesFailed(val error: Throwable) : InjectKeyResult()

    data class OnConnectionResult(
        val connectionResult: ConnectionResult
    ) : InjectKeyResult()

    object InjectingKeys : InjectKeyResult()

    object InjectionSuccess : InjectKeyResult()

    object UpToDate : InjectKeyResult()

    data class Failure(val error: HipsException) : InjectKeyResult()
}
