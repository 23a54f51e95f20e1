/*
 * Declares the Retrofit endpoints for driver authentication: a login-steps query, device-based and
 * password-based logins with driver or vehicle variants, quick activation, token refresh and
 * logout. Each method is a suspend POST, so callers must invoke it from a coroutine. Each login
 * variant sends its own request type from the auth pojo package, and all of them return the same
 * LoginResponse payload inside RestResponse.
 */
package com.telsaria.taxi.mobile.driver.network.api

import com.telsaria.taxi.mobile.driver.network.RestResponse
import com.telsaria.taxi.mobile.driver.network.pojo.auth.DeviceIdLoginRequest
import com.telsaria.taxi.mobile.driver.network.pojo.auth.DeviceInfo
import com.telsaria.taxi.mobile.driver.network.pojo.auth.DriverLoginRequest
import com.telsaria.taxi.mobile.driver.network.pojo.auth.GetLoginTypeResponse
import com.telsaria.taxi.mobile.driver.network.pojo.auth.LoginResponse
import com.telsaria.taxi.mobile.driver.network.pojo.auth.PasswordLoginRequest
import com.telsaria.taxi.mobile.driver.network.pojo.auth.PasswordVehicleLoginRequest
import com.telsaria.taxi.mobile.driver.network.pojo.auth.QuickActivationRequest
import com.telsaria.taxi.mobile.driver.network.pojo.auth.RefreshTokenRequest
import com.telsaria.taxi.mobile.driver.network.pojo.auth.RefreshTokenResponse
import com.telsaria.taxi.mobile.driver.network.pojo.auth.VehicleLoginRequest
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface LoginApi {

    /**
     * Every call made before a session exists carries the static header Unauthorized: true; logout
     * and refreshToken are declared without it. Callers may omit the body here, in which case a
     * newly constructed DeviceInfo() is serialized and sent.
     */
    @Headers("Unauthorized: true")
    @POST("auth/login_steps")
    suspend fun getLoginType(@Body body: DeviceInfo = DeviceInfo()): RestResponse<GetLoginTypeResponse>

    @Headers("Unauthorized: true")
    @POST("auth/login_by_device")
    suspend fun loginByDevice(@Body request: DeviceIdLoginRequest): RestResponse<LoginResponse>

    @Headers("Unauthorized: true")
    @POST("auth/login_by_device/driver")
    suspend fun loginByDeviceWithDriver(@Body request: DriverLoginRequest): RestResponse<LoginResponse>

    @Headers("Unauthorized: true")
    @POST("auth/login_by_device/vehicle")
    suspend fun loginByDeviceWithVehicle(@Body request: VehicleLoginRequest): RestResponse<LoginResponse>

    @Headers("Unauthorized: true")
    @POST("auth/login_by_password")
    suspend fun loginByPassword(@Body request: PasswordLoginRequest): RestResponse<LoginResponse>

    @Headers("Unauthorized: true")
    @POST("auth/login_by_password/vehicle")
    suspend fun loginByPasswordWithVehicle(@Body request: PasswordVehicleLoginRequest): RestResponse<LoginResponse>

    /**
     * Sends no body and declares a star-projected payload, so callers can inspect only the
     * RestResponse wrapper, not a typed result.
     */
    @POST("auth/logout")
    suspend fun logout(): RestResponse<*>

    /**
     * Unlike the login calls, this one carries no Unauthorized header and returns its own
     * RefreshTokenResponse type.
     */
    @POST("token/refresh")
    suspend fun refreshToken(@Body request: RefreshTokenRequest): RestResponse<RefreshTokenResponse>

    @Headers("Unauthorized: true")
    @POST("auth/quick_activation")
    suspend fun quickActivation(@Body request: QuickActivationRequest): RestResponse<*>
}
