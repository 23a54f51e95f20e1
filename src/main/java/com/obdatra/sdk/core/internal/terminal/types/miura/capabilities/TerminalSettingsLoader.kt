package com.obdatra.sdk.core.internal.terminal.types.miura.capabilities

import com.obdatra.sdk.core.internal.model.HipsException
import com.obdatra.sdk.core.internal.model.TerminalParams
import com.obdatra.sdk.core.internal.model.TerminalSettings

import java.io.IOException

/**
 * Returns the terminal settings, fetching remote parameter updates when forced or when the stored
 * ones are missing or expired.
 */
interface TerminalSettingsLoader {
    /**
    * @param forceParamUpdateCheck if true, always check for remote settings update.
     * @param terminalParams terminal parameters sent with the update request
     *
     * @return the loaded terminal settings
     */
    @Throws(HipsException::class, IOException::class)
    fun load(
        forceParamUpdateCheck: Boolean,
        terminalParams: TerminalParams,
        cashierToken: String?
    ): TerminalSettings
}
