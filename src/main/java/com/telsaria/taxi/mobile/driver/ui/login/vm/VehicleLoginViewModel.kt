/*
 * Logs a driver into a vehicle, either by a chosen vehicle or by a scanned QR code, after fetching
 * the push token. When both constructor credentials are non-blank it logs in by password,
 * otherwise by device. The QR code and the disconnect confirmation are kept between calls, so a
 * retry reuses them. States go out through a LiveEvent, so each one is delivered once.
 */
package com.telsaria.taxi.mobile.driver.ui.login.vm

import com.hadilq.liveevent.LiveEvent
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.vm.BaseViewModel
import com.telsaria.taxi.mobile.driver.network.pojo.auth.LoginVehicle
import com.telsaria.taxi.mobile.driver.repository.loginRepository
import java.util.UUID
import kotlinx.coroutines.delay

class VehicleLoginViewModel(private val login: String?, private val password: String?) : BaseViewModel() {

    private var qrCode: String? = null
    private var driverDisconnectConfirmed = false

    override val _state: LiveEvent<ScreenState> by lazy { LiveEvent<ScreenState>() }

    private fun login(vehicle: LoginVehicle? = null, qrCodeId: UUID? = null) {
        sendState(ScreenState.Loading)
        loginRepository.getFcmToken {
            // A null or empty token ends the attempt with an Empty state, and no login request is
            // sent.
            val token = if (it.isNullOrEmpty()) {
                sendState(ScreenState.Empty)
                return@getFcmToken
            } else {
                it
            }
            launch {
                delay(500)
                if (!login.isNullOrBlank() && !password.isNullOrBlank()) {
                    val state = loginRepository.loginByPasswordWithVehicle(
                        login,
                        password,
                        vehicle?.id,
                        qrCodeId,
                        token,
                        driverDisconnectConfirmed
                    )
                    sendState(state)
                } else {
                    val state =
                        loginRepository.loginByDeviceWithVehicle(vehicle?.id, qrCodeId, token, driverDisconnectConfirmed)
                    sendState(state)
                }
            }
        }
    }

    fun loginWithVehicle(vehicle: LoginVehicle? = null) {
        login(vehicle)
    }

    fun loginWithQrCode(qr: String? = null) {
        // A null argument reuses the last stored code, so a retry after confirming the driver
        // disconnect needs no rescan.
        if (qr != null) qrCode = qr
        var id: UUID? = null
        if (qrCode != null) {
            try {
                id = UUID.fromString(qrCode)
            } catch (e: Exception) {
                Logger.e(e)
                // A code that is not a valid UUID string is reported as an error, and no login is
                // attempted.
                sendState(ScreenState.Error.exception(e))
                return
            }
        }
        login(qrCodeId = id)
    }

    fun isQrCodeExist() = qrCode.isNullOrEmpty().not()

    fun resetQrCode() {
        qrCode = null
    }

    fun onDriverDisconnectConfirmed() {
        driverDisconnectConfirmed = true
    }
}
