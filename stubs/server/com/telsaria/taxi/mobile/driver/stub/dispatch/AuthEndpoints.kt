// Stand-in for the dispatch back end: clock, login, session and update endpoints (SystemApi, LoginApi, UpdateApi).
package com.telsaria.taxi.mobile.driver.stub.dispatch

import com.google.gson.JsonObject
import com.telsaria.taxi.mobile.driver.core.utils.CubaUtils
import com.telsaria.taxi.mobile.driver.stub.dispatch.DispatchState.Driver
import java.security.MessageDigest
import java.util.Date
import java.util.UUID

internal fun authEndpoints(r: MutableMap<String, Handler>) {
    r.on("system/time") { obj("timeZoneID" to state.timeZoneId, "currentDate" to Date(System.currentTimeMillis() + state.clockAheadMs)) }

    r.on("auth/login_steps") {
        val device = state.device(body.str("id") ?: throw HttpError(400, "Device id is missing")).also { it.info = body }
        val steps = when {
            state.updateRequired(body) -> listOf("UPDATE_APPLICATION")
            device.driverIds.size == 1 -> listOf("DEVICE_ID", "LOGIN_PASSWORD")
            device.driverIds.size > 1 -> listOf("LOGIN_PASSWORD", "SELECT_DRIVER")
            else -> listOf(state.unknownDeviceStep)
        }
        obj(
            "steps" to steps, "controllerPhoneNumber" to state.controllerPhone,
            "drivers" to device.driverIds.mapNotNull { state.drivers[it] }.map { state.driverJson(it) },
            "message" to if (steps.first() == "UPDATE_APPLICATION") "Please install build ${state.latestBuild}" else null,
        )
    }

    r.on("auth/login_by_device") {
        val device = body.o("device") ?: throw HttpError(400, "Device is missing")
        val driverIds = state.devices[device.str("id")]?.driverIds.orEmpty()
        if (driverIds.size != 1) return@on loginStatus("LOGIN_ERROR_SETUP", "This device is not registered to a driver")
        login(state.drivers.getValue(driverIds[0]), device, null, body.bool("disconnectConfirmed"))
    }

    r.on("auth/login_by_device/driver") {
        val device = body.o("device") ?: throw HttpError(400, "Device is missing")
        val driverId = body.uuid("driverId")
        if (state.devices[device.str("id")]?.driverIds?.contains(driverId) != true) {
            return@on loginStatus("LOGIN_ERROR_SETUP", "This driver is not registered on this device")
        }
        login(state.drivers.getValue(driverId!!), device, null, false)
    }

    r.on("auth/login_by_device/vehicle") {
        val device = body.o("device") ?: throw HttpError(400, "Device is missing")
        val driverIds = state.devices[device.str("id")]?.driverIds.orEmpty()
        if (driverIds.size != 1) return@on loginStatus("LOGIN_ERROR_SETUP", "This device is not registered to a driver")
        login(state.drivers.getValue(driverIds[0]), device, vehicle() ?: return@on noVehicle(), body.bool("disconnectConfirmed"))
    }

    r.on("auth/login_by_password") {
        val driver = credentials() ?: return@on loginStatus("LOGIN_ERROR_CREDENTIALS", "Wrong login or password")
        login(driver, body.o("device") ?: JsonObject(), null, body.bool("disconnectConfirmed"))
    }

    r.on("auth/login_by_password/vehicle") {
        val driver = credentials() ?: return@on loginStatus("LOGIN_ERROR_CREDENTIALS", "Wrong login or password")
        login(driver, body.o("device") ?: JsonObject(), vehicle() ?: return@on noVehicle(), body.bool("disconnectConfirmed"))
    }

    r.on("auth/quick_activation") {
        val callsign = body.str("vehicleCallsign")
        val vehicle = state.vehicles.values.firstOrNull { it.callsign.equals(callsign, true) }
            ?: throw HttpError(400, "Unknown vehicle callsign $callsign")
        val drivers = body.a("driverCallsigns").map { c ->
            state.drivers.values.firstOrNull { it.callsign == c.asString } ?: throw HttpError(400, "Unknown driver callsign ${c.asString}")
        }
        if (body.str("password") != CubaUtils.getPasswordHash(state.activationPassword)) throw HttpError(400, "Wrong activation password")
        val device = state.device(body.o("device")?.str("id") ?: throw HttpError(400, "Device is missing"))
        device.driverIds.apply { clear(); addAll(drivers.map { it.id }) }
        drivers.forEach { it.vehicleId = vehicle.id }
        ok()
    }

    r.on("token/refresh") {
        val old = state.sessions.values.firstOrNull { it.refreshToken == body.str("refreshToken") } ?: throw HttpError(401, "Unknown refresh token")
        state.sessions.remove(old.accessToken)
        val session = state.newSession(old.driverId, old.deviceId).also { it.limited = old.limited }
        obj("accessToken" to session.accessToken, "refreshToken" to session.refreshToken)
    }

    r.on("auth/logout") {
        val d = debtor
        state.sessions.values.removeIf { it.driverId == d.id }
        state.setDriverStatus(d, "OFFLINE", Date())
        ok()
    }

    r.on("update/updateDevice") {
        val d = driver
        body.o("device")?.let { info -> state.device(info.str("id")!!).info = info }
        state.events += DispatchState.Event(d.id, "device", body)
        ok()
    }

    r.on("update/check") {
        val latest = state.latestBuild?.takeIf { it > (body.num("buildNumber") ?: 0.0) && state.latestApk != null }
            ?: return@on obj()
        val checksum = MessageDigest.getInstance("MD5").digest(state.latestApk).joinToString("") { "%02x".format(it) }
        obj(
            "preload" to obj("buildNumber" to latest, "checksum" to checksum).takeIf { state.preloadOnly },
            "update" to obj("buildNumber" to latest, "forceUpdate" to state.forceUpdate, "checksum" to checksum).takeUnless { state.preloadOnly },
        )
    }

    val download: Handler = {
        val apk = state.latestApk ?: throw HttpError(404, "No update published")
        RawReply(apk.copyOfRange(minOf(body.num("offset")?.toInt() ?: 0, apk.size), apk.size))
    }
    r.on("update/load", download)
    r.on("update/preload", download)

    r.on("update/application") {
        if (state.latestBuild == null || !state.newerThan(body.o("device") ?: JsonObject())) return@on obj()
        obj("updateType" to if (state.forceUpdate) "UPDATE_REQUIRED" else "UPDATE_AVAILABLE", "message" to "Build ${state.latestBuild} is available")
    }
}

private fun DispatchState.newerThan(device: JsonObject) = (latestBuild ?: 0) > (device.num("buildNumber")?.toLong() ?: 0)

private fun DispatchState.updateRequired(device: JsonObject) = forceUpdate && newerThan(device)

internal fun DispatchState.newSession(driverId: UUID, deviceId: String?) =
    DispatchState.Session(driverId, deviceId, UUID.randomUUID().toString(), UUID.randomUUID().toString()).also { sessions[it.accessToken] = it }

private fun loginStatus(status: String, message: String?) = obj("loginStatus" to status, "message" to message)

private fun noVehicle() = loginStatus("LOGIN_ERROR_SETUP", "Unknown vehicle")

private fun Call.credentials(): Driver? {
    val login = body.str("login").orEmpty()
    val driver = state.driverByLogin(login) ?: state.drivers.values.firstOrNull { it.callsign == login } ?: return null
    return driver.takeIf { body.str("password") == CubaUtils.getPasswordHash(it.password) }
}

private fun Call.vehicle(): DispatchState.Vehicle? {
    body.uuid("vehicleId")?.let { return state.vehicles[it] }
    val qr = body.uuid("qrCodeId") ?: return null
    return state.vehicles.values.firstOrNull { it.qrCodeId == qr }
}

private fun Call.login(driver: Driver, device: JsonObject, vehicle: DispatchState.Vehicle?, disconnectConfirmed: Boolean): JsonObject {
    val deviceId = device.str("id")
    val others = state.sessions.values.filter { it.driverId == driver.id && !it.expired && it.deviceId != deviceId }
    when {
        driver.banned -> return loginStatus("LOGIN_ERROR_BAN", "Your account is blocked, please call the office")
        state.updateRequired(device) -> return loginStatus("LOGIN_ERROR_UPDATE", "Please install build ${state.latestBuild}")
        driver.debt.signum() > 0 -> return loginStatus("LOGIN_ERROR_DRIVER_HAS_DEBT", "Please pay your balance of ${state.formatAmount(driver.debt)}").apply {
            val session = state.newSession(driver.id, deviceId).also { it.limited = true }
            addProperty("accessToken", session.accessToken)
            addProperty("refreshToken", session.refreshToken)
            add("driver", state.driverJson(driver))
        }
        others.isNotEmpty() && !disconnectConfirmed ->
            return loginStatus("CONFIRMATION_REQUIRED", "${driver.name} is logged in on another device. Log it out?")
    }
    vehicle?.let { driver.vehicleId = it.id }
    if (driver.vehicleId == null) {
        val taken = state.loggedInDrivers().mapNotNull { it.vehicleId }
        return obj(
            "loginStatus" to "SELECT_VEHICLE", "qrCodeAvailable" to true,
            "vehicles" to state.vehicles.values.filter { it.id !in taken }.map { obj("id" to it.id, "regNumber" to it.regNumber, "assigned" to false) },
        )
    }
    state.sessions.values.removeIf { it.driverId == driver.id }
    if (deviceId != null) state.device(deviceId).apply { info = device; if (driver.id !in driverIds) driverIds += driver.id }
    val session = state.newSession(driver.id, deviceId)
    return obj(
        "loginStatus" to "SUCCESS", "accessToken" to session.accessToken, "refreshToken" to session.refreshToken,
        "driver" to state.driverJson(driver),
    )
}
