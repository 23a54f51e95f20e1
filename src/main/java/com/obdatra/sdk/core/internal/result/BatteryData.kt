package com.obdatra.sdk.core.internal.result

import com.obdatra.sdk.core.internal.types.ChargingStatus

/**
 * Battery level of the terminal in percent, and whether it is charging.
 */
data class BatteryData(val batteryLevel: Int, val chargingStatus: ChargingStatus)
