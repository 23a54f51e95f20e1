/*
 * Exposes one read-only ConfigResult through the config property.
 */
package com.obdatra.sdk.core.internal.terminal.config

import com.obdatra.sdk.core.internal.model.ConfigResult

internal interface TerminalConfig {
    val config: ConfigResult
}
