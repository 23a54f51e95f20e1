/*
 * Lists module-internal outcomes of reading, saving or removing a default terminal device; only
 * the found case and the failure case carry data.
 */
package com.obdatra.sdk.core.internal.result

import com.obdatra.sdk.core.internal.model.TerminalDevice

internal sealed class DeviceStoreResult {
    data class DefaultDevice(val defaultTerminal : TerminalDevice) : DeviceStoreResult()
    object DefaultDeviceNotFound : DeviceStoreResult()
    object DefaultDeviceSaved : DeviceStoreResult()
    object DefaultDeviceRemoved : DeviceStoreResult()
    object BluetoothDisabled : DeviceStoreResult()
    data class DefaultDeviceFailed(val error : Throwable) : DeviceStoreResult()
}
