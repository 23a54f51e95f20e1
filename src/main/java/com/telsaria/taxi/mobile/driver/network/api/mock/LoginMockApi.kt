/*
 * Implements LoginApi without any network calls. getLoginType and the five login methods pass a
 * fixed resource path to MockManager.loadByDefinedScenario and return whatever that yields. logout
 * answers at once with an empty success. The login requests are never read, so every login variant
 * gets the same payload whatever credentials or device data are passed.
 */
package com.telsaria.taxi.mobile.driver.network.api.mock

import com.telsaria.taxi.mobile.driver.core.manager.MockManager
import com.telsaria.taxi.mobile.driver.network.RestResponse
import com.telsaria.taxi.mobile.driver.network.api.LoginApi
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

class LoginMockApi : LoginApi {
    /**
     * deviceInfo is ignored, so the result depends only on what MockManager returns for the
     * login_type path.
     */
    override suspend fun getLoginType(deviceInfo: DeviceInfo): RestResponse<GetLoginTypeResponse> {
        return MockManager.loadByDefinedScenario("network/mock/auth/login_type")
    }

    /**
     * The body is null, which RestResponse<*> allows, and there is no MockManager call, so logout
     * succeeds whatever scenario is set.
     */
    override suspend fun logout(): RestResponse<*> {
        return RestResponse.Success(null)
    }

    override suspend fun quickActivation(request: QuickActivationRequest): RestResponse<LoginResponse> {
        TODO("Not yet implemented")
    }

    /**
     * Like the other four login methods, this discards its request and delegates to
     * createLoginResponse.
     */
    override suspend fun loginByDevice(request: DeviceIdLoginRequest): RestResponse<LoginResponse> {
        return createLoginResponse()
    }

    override suspend fun loginByDeviceWithDriver(request: DriverLoginRequest): RestResponse<LoginResponse> {
        return createLoginResponse()
    }

    override suspend fun loginByDeviceWithVehicle(request: VehicleLoginRequest): RestResponse<LoginResponse> {
        return createLoginResponse()
    }

    override suspend fun loginByPassword(request: PasswordLoginRequest): RestResponse<LoginResponse> {
        return createLoginResponse()
    }

    override suspend fun loginByPasswordWithVehicle(request: PasswordVehicleLoginRequest): RestResponse<LoginResponse> {
        return createLoginResponse()
    }

    override suspend fun refreshToken(request: RefreshTokenRequest): RestResponse<RefreshTokenResponse> {
        TODO("Not yet implemented")
    }

    /**
     * The one source for all five login methods, so changing this path changes the response for
     * every one of them.
     */
    private suspend fun createLoginResponse(): RestResponse<LoginResponse> {
        return MockManager.loadByDefinedScenario("network/mock/auth/login_response_success")
    }

    companion object {
        private const val PATH = "network/mock/auth"
    }
}
