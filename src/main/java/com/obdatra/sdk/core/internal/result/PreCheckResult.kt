/*
 * Represents every state a pre-check can report as a sealed set, so a `when` over PreCheckResult
 * can be exhaustive; the stage objects carry no data, while the connection, failure and completion
 * states each carry a payload.
 */
package com.obdatra.sdk.core.internal.result

import com.obdatra.sdk.core.internal.model.HipsException
import com.obdatra.sdk.core.internal.model.TerminalSettings

sealed class PreCheckResult {
    object Idle : PreCheckResult()
    object Initializing : PreCheckResult()
    data class OnConnectionResult(val connectionResult: ConnectionResult) : PreCheckResult()
    data class Failure(val error: HipsException) : PreCheckResult()
    object Synchronizing : PreCheckResult()
    object Updating : PreCheckResult()
    object Refreshing : PreCheckResult()
    object Updated : PreCheckResult()
    object OfflineSyncInProgress : PreCheckResult()
    object OfflineSyncComplete : PreCheckResult()
    object OfflineSyncFailure : PreCheckResult()
    object OfflineReversalInProgress : PreCheckResult()
    object OfflineReversalFailure : PreCheckResult()

    /**
     * Complete holds six results together, so a receiver reads all of them from one state.
     */
    data class Complete(
        val batteryData: BatteryData,
        val softwareInfo: SoftwareInfo,
        val activationStatus: ActivationStatus,
        val p2peStatus: P2PEStatus,
        val pedConfig: PEDConfig,
        val terminalSettings: TerminalSettings
    ) : PreCheckResult()
}
