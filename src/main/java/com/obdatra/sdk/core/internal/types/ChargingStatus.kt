package com.obdatra.sdk.core.internal.types

/**
 * Numeric codes as reported for charging state.
 */
enum class ChargingStatus (val chargingStatus : Int) {
    Unknown(-1),
    OnBattery(0),
    Charging(1),
    Charged(2);

    companion object {
        /**
         * Any code with no match, for example 3, maps to Unknown rather than throwing.
         */
        fun map(chargingStatus: Int): ChargingStatus
                = values().firstOrNull{ chargingStatus == it.chargingStatus } ?: Unknown
    }
}
