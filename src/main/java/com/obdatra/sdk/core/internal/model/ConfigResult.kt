/*
 * States of a terminal configuration: two progress markers, a connection update, and an end state
 * carrying either the params and settings or a HipsException.
 */
package com.obdatra.sdk.core.internal.model

import com.obdatra.sdk.core.internal.result.ConnectionResult

/**
 * Progress and outcome of reading a terminal's parameters and settings.
 */
sealed class ConfigResult {
    object Initializing : ConfigResult()
    object InProgress : ConfigResult()
    data class OnConnectionResult(val connectionResult: ConnectionResult) : ConfigResult()
    data class Success(val terminalParams: TerminalParams, val terminalSettings: TerminalSettings) : ConfigResult()
    data class Failure(val error: HipsException) : ConfigResult()
}
