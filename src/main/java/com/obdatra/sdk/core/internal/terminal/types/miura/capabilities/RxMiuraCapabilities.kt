package com.obdatra.sdk.core.internal.terminal.types.miura.capabilities

import androidx.annotation.RestrictTo

import com.obdatra.sdk.android.terminal.miura.api.executor.MiuraManager

/**
 * Static factories for the Miura observers, each bound to the given manager.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
internal class RxMiuraCapabilities {
    companion object {

        /**
         * Creates a [GetMiuraBatteryObserver] for the given manager.
         */
        fun getBattery(instance: MiuraManager) = GetMiuraBatteryObserver(instance)

        /**
         * Creates a [GetMiuraP2PEStatusObserver] for the given manager.
         */
        fun getP2PEStatus(instance: MiuraManager) = GetMiuraP2PEStatusObserver(instance)

        /**
         * Creates a [GetMiuraPEDConfigObserver] for the given manager.
         */
        fun getPEDConfig(instance: MiuraManager) = GetMiuraPEDConfigObserver(instance)

        /**
         * Creates a [GetMiuraSoftwareInfoObserver] for the given manager.
         */
        fun getSoftwareInfo(instance: MiuraManager) = GetMiuraSoftwareInfoObserver(instance)

        /**
         * Creates a [GetMiuraSystemClockObserver] for the given manager.
         */
        fun getSystemClock(instance: MiuraManager) = GetMiuraSystemClockObserver(instance)
    }
}
