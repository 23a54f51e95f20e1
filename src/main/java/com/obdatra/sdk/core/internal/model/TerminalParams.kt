/*
 * Bundles the battery, software, P2PE and PED readings of a terminal into one immutable value.
 */
package com.obdatra.sdk.core.internal.model

import com.obdatra.sdk.core.internal.result.BatteryData
import com.obdatra.sdk.core.internal.result.P2PEStatus
import com.obdatra.sdk.core.internal.result.PEDConfig
import com.obdatra.sdk.core.internal.result.SoftwareInfo

/**
 * As a data class, equality and copy cover all four fields together.
 */
data class TerminalParams(
    val batteryData: BatteryData,
    val softwareInfo: SoftwareInfo,
    val p2peStatus: P2PEStatus,
    val pedConfig: PEDConfig
)
