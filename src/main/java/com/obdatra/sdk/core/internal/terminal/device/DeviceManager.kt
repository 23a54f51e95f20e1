/*
 * Looks up, stores and clears the default Bluetooth terminal by combining a DeviceScanner, which
 * resolves paired devices, with a Store that persists the default address. The lookups are wrapped
 * in fromCallable, so the store read and the Bluetooth checks run on whichever scheduler the
 * caller subscribes on. removeDevice is pinned to the io scheduler, and any failure there becomes
 * a DefaultDeviceFailed item instead of an error. It clears the default by saving an empty string
 * to the device store.
 */
package com.obdatra.sdk.core.internal.terminal.device

import android.Manifest
import android.os.Build

import androidx.annotation.MainThread
import androidx.annotation.RequiresApi
import androidx.annotation.RequiresPermission
import androidx.annotation.RestrictTo
import androidx.annotation.RestrictTo.Scope.LIBRARY_GROUP

import com.obdatra.sdk.core.internal.Logger
import com.obdatra.sdk.core.internal.database.dao.TerminalSettingsDao
import com.obdatra.sdk.core.internal.ext.reportException
import com.obdatra.sdk.core.internal.ext.toPath
import com.obdatra.sdk.core.internal.model.HipsException
import com.obdatra.sdk.core.internal.model.TerminalDevice
import com.obdatra.sdk.core.internal.result.DeviceStoreResult
import com.obdatra.sdk.core.internal.scheduler.SchedulerProvider
import com.obdatra.sdk.core.internal.types.HipsDeclineErrorCode

import io.reactivex.rxjava3.core.Observable

@RestrictTo(LIBRARY_GROUP)
internal class DeviceManager constructor(
    private val deviceScanner: DeviceScanner,
    private val deviceStore: Store<DeviceStore.Load>,
    private val schedulerProvider: SchedulerProvider,
    private val logger: Logger,
) {
    private val tag = "DeviceManager"

    /**
     * Passes the scanner's bonded-device stream through unchanged; the annotation marks the thread
     * callers must use.
     */
    @MainThread
    fun getBondedDevices(): Observable<List<TerminalDevice>> = deviceScanner.bondedDevices

    @RequiresApi(Build.VERSION_CODES.S)
    @RequiresPermission(Manifest.permission.BLUETOOTH_CONNECT)
    fun getDefaultDevice(): Observable<DeviceStoreResult> =
        Observable.fromCallable {
            // The store is loaded before Bluetooth is checked, so a store failure surfaces as
            // onError even when Bluetooth is off.
            val (hasDefaultDevice, defaultAddress) = deviceStore.load()
            // A disabled adapter wins over everything else; the stored address is not looked up
            // while Bluetooth is off.
            if (deviceScanner.isBluetoothEnabled().not()) {
                DeviceStoreResult.BluetoothDisabled
            } else if (hasDefaultDevice) {
                with(deviceScanner.getTerminalDevice(defaultAddress)) {
                    if (null == this) {
                        // A null lookup is checked against Bluetooth again, so if the adapter
                        // turned off during the lookup the result is BluetoothDisabled; otherwise
                        // it is DefaultDeviceNotFound.
                        if (deviceScanner.isBluetoothEnabled().not()) DeviceStoreResult.BluetoothDisabled else DeviceStoreResult.DefaultDeviceNotFound
                    } else DeviceStoreResult.DefaultDevice(this)
                }
            } else {
                // Having no stored default gives the same result as a stored address that no
                // longer resolves.
                DeviceStoreResult.DefaultDeviceNotFound
            }
        }

    @RequiresApi(Build.VERSION_CODES.S)
    @RequiresPermission(Manifest.permission.BLUETOOTH_CONNECT)
    fun getDevice(deviceAddress: String): Observable<DeviceStoreResult> =
        Observable.fromCallable {
            // Makes the same decision as getDefaultDevice for an address the caller supplies,
            // without reading the store; a hit is still wrapped as DefaultDevice and a miss as
            // DefaultDeviceNotFound.
            if (deviceScanner.isBluetoothEnabled().not()) {
                DeviceStoreResult.BluetoothDisabled
            } else {
                with(deviceScanner.getTerminalDevice(deviceAddress)) {
                    if (null == this) {
                        if (deviceScanner.isBluetoothEnabled().not()) DeviceStoreResult.BluetoothDisabled else DeviceStoreResult.DefaultDeviceNotFound
                    } else DeviceStoreResult.DefaultDevice(this)
                }
            }
        }

    /**
     * Clears the terminal's persisted state in this order: its settings row, then its token, saved
     * as empty under the address path, then the default address. A throw at any step skips the
     * remaining steps and leaves the earlier ones done.
     */
    fun removeDevice(
        terminalSettingsDao: TerminalSettingsDao,
        terminalTokenStore: Store<TerminalTokenStore.Load>,
        defaultTerminal: TerminalDevice,
    ): Observable<DeviceStoreResult> {
        // The body runs once per subscriber, on the io scheduler because of the subscribeOn below.
        return Observable.create<DeviceStoreResult> { emitter ->
            try {
                logger.log(tag, "removeDevice initializing.. ")
                terminalSettingsDao.deleteSettings(defaultTerminal.address)
                terminalTokenStore.save("", defaultTerminal.address.toPath())
                deviceStore.save("")
                emitter.onNext(DeviceStoreResult.DefaultDeviceRemoved)
                emitter.onComplete()
            } catch (e: Exception) {
                logger.log(tag, "removeDevice interrupted.. ")
                // Nothing is emitted once disposed; otherwise the error reaches onErrorReturn
                // below, which turns it into a DefaultDeviceFailed item rather than onError.
                if (!emitter.isDisposed) emitter.onError(e)
            }
        }.subscribeOn(schedulerProvider.io())
            .onErrorReturn { e ->
                when (e) {
                    is HipsException -> DeviceStoreResult.DefaultDeviceFailed(e)
                    else -> {
                        // Other failures are reported with code 118 and wrapped as
                        // UNEXPECTED_ERROR carrying the same code; a HipsException is passed on
                        // without being reported.
                        reportException(e, 118)
                        DeviceStoreResult.DefaultDeviceFailed(
                            HipsException(
                                HipsDeclineErrorCode.UNEXPECTED_ERROR,
                                "Could not remove device",
                                118,
                                e
                            )
                        )
                    }
                }
            }
    }

    /**
     * Saves the address only on subscription and emits Unit once; no scheduler is applied here.
     */
    fun setDefaultDevice(terminalDevice: TerminalDevice): Observable<Unit> =
        Observable.fromCallable { deviceStore.save(terminalDevice.address) }
}
