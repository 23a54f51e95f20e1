/*
 * Server reply listing the login steps to follow, with optional drivers, controller phone number
 * and message. Only applicationLink can be reassigned.
 */
package com.telsaria.taxi.mobile.driver.network.pojo.auth

import com.telsaria.taxi.mobile.driver.db.data.Driver
import com.telsaria.taxi.mobile.driver.network.pojo.auth.enums.LoginType

data class GetLoginTypeResponse(
        val steps: List<LoginType>,

        val drivers: List<Driver>? = null,

        val controllerPhoneNumber: String? = null,

        var applicationLink: String?,

        val message: String?
)
