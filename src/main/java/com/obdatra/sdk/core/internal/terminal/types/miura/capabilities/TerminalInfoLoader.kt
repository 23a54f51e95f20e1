package com.obdatra.sdk.core.internal.terminal.types.miura.capabilities

import com.obdatra.sdk.android.terminal.miura.MpiClient
import com.obdatra.sdk.android.terminal.miura.enums.InterfaceType
import com.obdatra.sdk.core.internal.model.HipsException
import com.obdatra.sdk.core.internal.model.TerminalParams

/**
 * Reads terminal parameters from the device; the client is nullable, so implementations decide how
 * a missing client is reported.
 */
interface TerminalInfoLoader {
    /**
     * @param mpiClient MPI client instance
     * @param interfaceType the terminal interface to read from
     * @return a [TerminalParams] instance
     */
    @Throws(HipsException::class)
    fun load(mpiClient: MpiClient?, interfaceType: InterfaceType): TerminalParams
}
