/*
 * Authenticates the driver against the server and keeps the local session in step with it. Each
 * login variant builds a request, runs it with RestManager.execute on api.AUTH, and sends the
 * result through performLoginRequest to processLoginResponse. That step stores the tokens in
 * PreferencesManager, saves the returned driver through driverRepository and posts the authorized
 * state to LogoutLiveData. Quick activation, token refresh, time sync and logout do not use that
 * step; each handles PreferencesManager, TimeProvider or LogoutLiveData itself. refreshToken needs
 * a refresh token to have been stored by an earlier login.
 */
package com.telsaria.taxi.mobile.driver.repository

import com.google.firebase.messaging.FirebaseMessaging
import com.telsaria.taxi.mobile.driver.core.Config
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.manager.LogoutLiveData
import com.telsaria.taxi.mobile.driver.core.manager.PreferencesManager
import com.telsaria.taxi.mobile.driver.core.manager.TimeProvider
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.utils.CubaUtils
import com.telsaria.taxi.mobile.driver.core.utils.isGooglePlayBuild
import com.telsaria.taxi.mobile.driver.db.data.Driver
import com.telsaria.taxi.mobile.driver.db.data.DriverExecutionStatus
import com.telsaria.taxi.mobile.driver.network.RestManager
import com.telsaria.taxi.mobile.driver.network.RestResponse
import com.telsaria.taxi.mobile.driver.network.pojo.auth.DeviceIdLoginRequest
import com.telsaria.taxi.mobile.driver.network.pojo.auth.DeviceInfo
import com.telsaria.taxi.mobile.driver.network.pojo.auth.DriverLoginRequest
import com.telsaria.taxi.mobile.driver.network.pojo.auth.LoginResponse
import com.telsaria.taxi.mobile.driver.network.pojo.auth.PasswordLoginRequest
import com.telsaria.taxi.mobile.driver.network.pojo.auth.PasswordVehicleLoginRequest
import com.telsaria.taxi.mobile.driver.network.pojo.auth.QuickActivationRequest
import com.telsaria.taxi.mobile.driver.network.pojo.auth.RefreshTokenRequest
import com.telsaria.taxi.mobile.driver.network.pojo.auth.RefreshTokenResponse
import com.telsaria.taxi.mobile.driver.network.pojo.auth.VehicleLoginRequest
import com.telsaria.taxi.mobile.driver.network.pojo.auth.enums.LoginStatus
import java.util.UUID

open class LoginRepository: BaseRepository() {

    /**
     * Hands the result to block only once Firebase completes the task. block gets the token on
     * success, or null on failure after the exception is logged.
     */
    fun getFcmToken(block: (String?) -> Unit) {
        FirebaseMessaging.getInstance().token.addOnCompleteListener {
            block.invoke(if(!it.isSuccessful) {
                it.exception?.let { exception ->
                    Logger.e(exception.fillInStackTrace(), "Firebase getInstanceId failed")
                }
                null
            } else {
                Logger.rest("Registered in Firebase successfully. token = ${it.result}")
                it.result
            })
        }
    }

    /**
     * Before returning the parsed state, saves the controller number only when the server sends
     * one, so a missing value keeps the stored one.
     */
    suspend fun getLoginType(): ScreenState {
        return RestManager.execute(api.AUTH) { getLoginType() }.parseResponse {
            // Save the server's controller phone number, if provided
            it.data.controllerPhoneNumber?.let { controllerNumber ->
                PreferencesManager.Common.Remote.Settings.controllerNumber = controllerNumber
            }

            /**
             * Add google play market link if absent
             */
            if (isGooglePlayBuild()) {
                // isNullOrBlank treats a null link and a whitespace-only link alike, so both get
                // the Google Play URL on Play builds.
                if (it.data.applicationLink.isNullOrBlank()) {
                    it.data.applicationLink = Config.System.GOOGLE_PLAY_URL
                }
            }

            it
        }
    }

    /**
     * The password is hashed for the request. The plain login and password are then copied onto
     * the LoginResponse so later screens can read them.
     */
    suspend fun loginByPassword(login: String, password: String, token: String?,
                                disconnectConfirmed: Boolean): ScreenState {
        return performLoginRequest {
            RestManager.execute(api.AUTH) {
                loginByPassword(
                    PasswordLoginRequest(
                        login,
                        CubaUtils.getPasswordHash(password),
                        DeviceInfo(token),
                        disconnectConfirmed
                    )
                )
            }
        }.apply {
            // apply returns the state unchanged, so error and empty states pass straight through.
            // Credentials are persisted only when the server reports SUCCESS.
            if (this is ScreenState.Success<*>) {
                (data as? LoginResponse)?.apply {
                    this.login = login
                    this.password = password
                    if (loginStatus == LoginStatus.SUCCESS) {
                        PreferencesManager.Common.Login.saveCredentials(login, password)
                    }
                }
            }
        }
    }

    /**
     * Skips processLoginResponse, so this path stores no tokens and posts no authorized state.
     */
    suspend fun quickActivationLogin(vehicleCallsign: String,
                                     driverCallsigns: List<String>,
                                     password: String,
                                     deviceInfo: DeviceInfo): ScreenState {
        val response = RestManager.execute(api.AUTH) {
            quickActivation(
                QuickActivationRequest(
                    vehicleCallsign,
                    driverCallsigns,
                    CubaUtils.getPasswordHash(password),
                    deviceInfo
                )
            )
        }
        return response.parseResponse()
            .run {
                // A reply without a body parses as Empty. It is turned into Success(Unit) so
                // callers treat it as a completed activation.
                when(this) {
                    is ScreenState.Empty -> ScreenState.Success(Unit)
                    else -> this
                }
            }
    }

    /**
     * The stored access token is cleared before the call. refreshToken!! throws
     * NullPointerException if no refresh token was saved, and by then the access token is already
     * gone.
     */
    suspend fun refreshToken(): RestResponse<RefreshTokenResponse> {
        PreferencesManager.Common.Login.clearToken()
        return RestManager.execute(api.AUTH) { refreshToken(RefreshTokenRequest(PreferencesManager.Common.Login.refreshToken!!)) }
                .apply {
                    when (this) {
                        is RestResponse.Success -> {
                            // New tokens are stored and the authorized state is posted only for a
                            // Success that carries data. Errors are returned as they are, with the
                            // access token still cleared.
                            this.data?.apply {
                                PreferencesManager.Common.Login.setAuthToken(accessToken, refreshToken)
                                LogoutLiveData.postAuthorized()
                            }
                        }
                        else -> {}
                    }
                }
    }

    /**
     * Sends up to TIME_SYNCHRONISATION_ATTEMPTS requests and keeps the server time from the
     * fastest round trip. For example, a server time of 10:00:00.000 with a 120 ms ping syncs to
     * 10:00:00.120. A later attempt with an 80 ms ping replaces it with its own time plus 80.
     */
    suspend fun syncTime(): ScreenState {
        // Starting at Long.MAX_VALUE means the first successful attempt with data is always
        // applied.
        var bestDelta = Long.MAX_VALUE
        for (attempt in 0 until TIME_SYNCHRONISATION_ATTEMPTS) {
            val start = System.currentTimeMillis()
            RestManager.execute(api.SYSTEM) { syncTime() }
                .apply {
                    val delta = System.currentTimeMillis() - start
                    when(this) {
                        is RestResponse.Success -> {
                            Logger.i("Sync time success attempt $attempt, ping: $delta, best ping: $bestDelta")
                            if(delta < bestDelta) {
                                this.data?.apply {
                                    bestDelta = delta
                                    // The whole round trip is added, not half of it, so the synced
                                    // clock leans ahead by the return leg.
                                    val time = currentDate.time + delta
                                    TimeProvider.sync(time, timeZoneID)
                                }
                            }
                        }
                        is RestResponse.Error -> {
                            Logger.w("Time sync attempt failed. Error: $message")
                            // Any failed attempt ends the loop at once and returns an error, even
                            // if an earlier attempt already synced.
                            return ScreenState.Error.unrecognized()
                        }
                    }
                }

        }
        // The result depends on TimeProvider's flag, not on whether this loop applied a time. If
        // every Success arrived without data, the flag alone decides.
        return if (TimeProvider.isSynced) ScreenState.Success(Unit)
        else ScreenState.Error.unrecognized()
    }

    /**
     * The local preferences are cleared only after the server logout call returns.
     */
    open suspend fun logout(clearCredentials: Boolean = true, clearLogin: Boolean = true) {
        api.AUTH.logout()
        PreferencesManager.Common.clear(clearCredentials, clearLogin)
    }

    /**
     * Shared by every login variant except quick activation, so they all get the same token and
     * driver handling.
     */
    private suspend fun performLoginRequest(request: suspend () -> RestResponse<LoginResponse>): ScreenState {
        return processLoginResponse(request.invoke())
    }

    private fun processSuccessLoginResponse(response: LoginResponse): ScreenState {
        LogoutLiveData.postAuthorized()
        return ScreenState.Success(response)
    }

    /**
     * Tokens are saved only when both are present. The authorised flag marks whether the status
     * was SUCCESS. The parsed state is returned whatever the status.
     */
    private suspend fun processLoginResponse(response: RestResponse<LoginResponse>): ScreenState {
        return response.parseResponse {
            it.data.apply {
                val accessToken = this.accessToken
                val refreshToken = this.refreshToken
                if (accessToken != null && refreshToken != null) {
                    val authorised = loginStatus == LoginStatus.SUCCESS
                    PreferencesManager.Common.Login.setAuthToken(
                        accessToken,
                        refreshToken,
                        authorised
                    )

                    driver?.apply {
                        PreferencesManager.Common.Driver.id = id
                        Logger.d("Update driver ID in prefs")
                        // The execution history is replaced with a single entry holding the
                        // configured initiating status before the driver is stored.
                        executionHistory = mutableListOf(DriverExecutionStatus(PreferencesManager.AppSettings.Display.initiatingStatus))
                        driverRepository.createDriver(this)
                    }
                    // The returned ScreenState is discarded. The only effect here is posting the
                    // authorized state.
                    if (authorised) {
                        processSuccessLoginResponse(it.data)
                    }


                    /**
                     * Add google play market link if absent
                     */
                    if (this.loginStatus == LoginStatus.LOGIN_ERROR_UPDATE) {
                        if (isGooglePlayBuild()) {
                            if (it.data.applicationLink.isNullOrBlank()) {
                                it.data.applicationLink = Config.System.GOOGLE_PLAY_URL
                            }
                        }
                    }

                }

            }
            it
        }
    }

    /**
     * Identifies the driver by device alone. disconnectConfirmed is passed on in the request.
     */
    suspend fun loginByDeviceId(token: String?, disconnectConfirmed: Boolean): ScreenState {
        return performLoginRequest {
            RestManager.execute(api.AUTH) {
                loginByDevice(
                        DeviceIdLoginRequest(DeviceInfo(token), disconnectConfirmed)
                )
            }
        }
    }

    /**
     * vehicleId and qrCodeId may each be null. Both are passed to the server as given.
     */
    suspend fun loginByDeviceWithVehicle(vehicleId: UUID?, qrCodeId: UUID?, token: String?,
                                         driverDisconnectConfirmed: Boolean): ScreenState {
        return performLoginRequest {
            RestManager.execute(api.AUTH) {
                loginByDeviceWithVehicle(
                        VehicleLoginRequest(vehicleId, qrCodeId, driverDisconnectConfirmed, DeviceInfo(token))
                )
            }
        }
    }

    /**
     * Only the driver's id and the push token are sent.
     */
    suspend fun loginByDriver(driver: Driver, token: String?): ScreenState {
        return performLoginRequest {
            RestManager.execute(api.AUTH) {
                loginByDeviceWithDriver(
                    DriverLoginRequest(driver.id, DeviceInfo(token))
                )
            }
        }
    }

    /**
     * Like loginByPassword but also sends a vehicle. Unlike loginByPassword, it does not copy or
     * save the plain credentials.
     */
    suspend fun loginByPasswordWithVehicle(
        login: String,
        password: String,
        vehicleId: UUID?,
        qrCodeId: UUID?,
        token: String?,
        driverDisconnectConfirmed: Boolean
    ): ScreenState {
        return performLoginRequest {
            RestManager.execute(api.AUTH) {
                loginByPasswordWithVehicle(
                        PasswordVehicleLoginRequest(
                                login, CubaUtils.getPasswordHash(password), vehicleId, qrCodeId, driverDisconnectConfirmed, DeviceInfo(token)
                        )
                )
            }
        }
    }

    companion object {
        /**
         * Upper bound on the time requests in syncTime; fewer are sent if an attempt fails.
         */
        const val TIME_SYNCHRONISATION_ATTEMPTS = 5
    }
}
