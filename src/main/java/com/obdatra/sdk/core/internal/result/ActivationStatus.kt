/*
 * Reports activation from the token alone; isTerminalActivated is recomputed on each read.
 */
package com.obdatra.sdk.core.internal.result

/**
 * A terminal is activated once a terminal token is stored for it.
 */
data class ActivationStatus(val terminalToken: String) {
    val isTerminalActivated: Boolean
        get() = terminalToken.isNotEmpty()
}
