/*
 * Turns a raw Bluetooth Device into a TerminalDevice, or null when the device is not a recognised
 * terminal. It holds every dependency a MiuraTerminalDevice takes: the stores, the data source,
 * the schedulers, the logger, the storage path, the three DAOs and the app context. It hands all
 * of them to each instance it builds, so every mapped terminal shares the same stores and DAOs.
 */
package com.obdatra.sdk.core.internal.terminal.device

import android.content.Context

import androidx.annotation.RestrictTo
import androidx.annotation.RestrictTo.Scope.LIBRARY_GROUP

import com.obdatra.sdk.core.internal.Logger
import com.obdatra.sdk.core.internal.bluetooth.Device
import com.obdatra.sdk.core.internal.database.dao.OfflineBatchDao
import com.obdatra.sdk.core.internal.database.dao.ReversalTransactionsDao
import com.obdatra.sdk.core.internal.database.dao.TerminalSettingsDao
import com.obdatra.sdk.core.internal.model.TerminalDevice
import com.obdatra.sdk.core.internal.repo.HipsDataSource
import com.obdatra.sdk.core.internal.scheduler.SchedulerProvider
import com.obdatra.sdk.core.internal.terminal.types.miura.MiuraTerminalDevice
import com.obdatra.sdk.core.internal.types.DeviceType

@RestrictTo(LIBRARY_GROUP)
class DeviceMapper constructor(
    private val deviceStore: Store<DeviceStore.Load>,
    private val terminalTokenStore: Store<TerminalTokenStore.Load>,
    private val hipsDataSource: HipsDataSource,
    private val schedulerProvider: SchedulerProvider,
    private val logger: Logger,
    private val externalStorageDir: String,
    private val terminalSettingsDao: TerminalSettingsDao,
    private val offlineBatchDao: OfflineBatchDao,
    private val reversalTransactionsDao: ReversalTransactionsDao,
    private val appContext: Context,
) {
    /**
     * Matching is a case-sensitive substring test of the device name against the PED and PED2 type
     * strings; any other name yields null, and each call builds a fresh instance even for the same
     * device.
     */
    fun map(device: Device): TerminalDevice? = if (device.name.contains(DeviceType.PED.toString()) || device.name.contains(DeviceType.PED2.toString())) {
        MiuraTerminalDevice(
            device,
            logger,
            hipsDataSource,
            deviceStore,
            terminalTokenStore,
            schedulerProvider,
            externalStorageDir,
            terminalSettingsDao,
            offlineBatchDao,
            reversalTransactionsDao,
            appContext
        )
    } else null
}
