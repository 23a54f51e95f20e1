/*
 * A password login request that also carries vehicle and QR code ids.
 */
package com.telsaria.taxi.mobile.driver.network.pojo.auth

import java.util.UUID

/**
 * Keeps login and password privately; the other arguments go to VehicleLoginRequest's constructor.
 */
class PasswordVehicleLoginRequest(
    private val login: String,
    private val password: String,
    vehicleId: UUID? = null,
    qrCodeId: UUID? = null,
    disconnectConfirmed: Boolean = false,
    device: DeviceInfo
) :
    VehicleLoginRequest(vehicleId, qrCodeId, disconnectConfirmed, device)
