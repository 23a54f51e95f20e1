package com.obdatra.sdk.core.internal.terminal.device

import android.Manifest
import androidx.annotation.RequiresApi
import androidx.annotation.RequiresPermission
import androidx.annotation.RestrictTo
import com.obdatra.sdk.core.internal.Logger
import com.obdatra.sdk.core.internal.bluetooth.DeviceAdapter
import com.obdatra.sdk.core.internal.model.TerminalDevice
import com.obdatra.sdk.core.internal.scheduler.SchedulerProvider
import io.reactivex.rxjava3.core.Observable

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
class DeviceScanner(
    private val adapter: DeviceAdapter,
    private val mapper: DeviceMapper,
    private val schedulerProvider: SchedulerProvider,
    private val logger: Logger,
) {

    companion object {
        private const val TAG = "DeviceScanner"
    }

    /**
     * Keyed by device address. Entries are only ever added, never replaced or removed, so the
     * first mapped instance for an address is the one kept.
     */
    private val cachedDevices: HashMap<String, TerminalDevice> = HashMap()

    init {
        logger.log(TAG, "Initialized")
    }

    /**
     * Gets a list of already paired devices that can be mapped to terminal devices
     */
    val bondedDevices: Observable<List<TerminalDevice>>
        get() {
            // fromCallable defers the scan until subscription, so each subscriber triggers a fresh
            // scan on the io scheduler.
            return Observable.fromCallable { scanBondedDevices() }
                .subscribeOn(schedulerProvider.io())
        }

    /**
     * Gets the matching terminal device for the provided address.
     * Must be paired and mappable to a terminal device otherwise null will be returned.
     */
    @RequiresApi(31)
    @RequiresPermission(Manifest.permission.BLUETOOTH_CONNECT)
    fun getTerminalDevice(deviceAddress: String): TerminalDevice? {
        // Use any cached versions of the devices first
        cachedDevices[deviceAddress]?.let { device ->
            logger.log(TAG, "Cached terminal device found: ${device.address}")
            // A cache hit returns without asking the adapter, so it does not check that the device
            // is still bonded.
            return device
        }

        // Otherwise get the device and map
        return adapter.getBondedDevice(deviceAddress)?.let { device ->
            mapper.map(device)?.also {
                cacheDevice(it)
            }
        }
    }

    /**
     * Returns true if Bluetooth adapter is enabled
     */
    fun isBluetoothEnabled(): Boolean {
        return adapter.isBluetoothEnabled()
    }

    /**
     * Gets a list of already paired devices that can be mapped to terminal devices
     */
    private fun scanBondedDevices(): List<TerminalDevice> {
        logger.log(TAG, "Scan for bonded devices")
        // The result is the whole cache, not just this scan's devices, so devices cached earlier
        // (also via getTerminalDevice) are included. Order follows the HashMap, not bonding order.
        return adapter.bondedDevices
            .mapNotNull { mapper.map(it) }
            .onEach { device ->
                cacheDevice(device)
            }
            .run {
                // Return a copy of the cached devices
                return cachedDevices.values.toList()
            }
    }

    /**
     * Adds new device to the cache if it does not already exist
     */
    private fun cacheDevice(device: TerminalDevice) {
        // An existing entry wins; a newly mapped device with the same address does not overwrite
        // it.
        if (!cachedDevices.containsKey(device.address)) {
            logger.log(TAG, "Cached terminal device successfully")
            cachedDevices[device.address] = device
        }
    }
}
