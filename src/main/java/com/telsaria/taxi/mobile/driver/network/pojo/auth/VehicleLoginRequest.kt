/*
 * Bundles nullable vehicle and QR code IDs, a disconnect confirmation flag and device info.
 */
package com.telsaria.taxi.mobile.driver.network.pojo.auth

import java.util.UUID

open class VehicleLoginRequest(val vehicleId: UUID?, val qrCodeId: UUID?, val disconnectConfirmed: Boolean, val device: DeviceInfo)
