/*
 * Holds what a login call returns: tokens, driver, status, message and the vehicles offered.
 */
package com.telsaria.taxi.mobile.driver.network.pojo.auth

import com.telsaria.taxi.mobile.driver.db.data.Driver
import com.telsaria.taxi.mobile.driver.network.pojo.auth.enums.LoginStatus

/**
 * Every field has a default, mostly null; applicationLink, login and password remain mutable after
 * construction.
 */
data class LoginResponse(
    val accessToken: String? = null,
    val refreshToken: String? = null,
    val driver: Driver? = null,
    val message: String? = null,
    var applicationLink: String? = null,
    val loginStatus: LoginStatus? = null,
    val vehicles: ArrayList<LoginVehicle>? = null,
    val qrCodeAvailable: Boolean = false,
    var login: String? = null,
    var password: String? = null
)
