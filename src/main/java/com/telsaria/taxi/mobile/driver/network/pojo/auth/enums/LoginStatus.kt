/*
 * Enumerates login outcomes: success, a vehicle-selection step, a required confirmation and
 * several distinct error kinds.
 */
package com.telsaria.taxi.mobile.driver.network.pojo.auth.enums

import com.telsaria.taxi.mobile.driver.db.data.enums.IdEnum

/**
 * Each id string repeats its constant's name, but the two are written separately, so renaming a
 * constant leaves its id unchanged.
 */
enum class LoginStatus(override val id: String) : IdEnum<String> {
    SUCCESS("SUCCESS"),
    SELECT_VEHICLE("SELECT_VEHICLE"),
    LOGIN_ERROR_SHIFT("LOGIN_ERROR_SHIFT"),
    LOGIN_ERROR_SETUP("LOGIN_ERROR_SETUP"),
    LOGIN_ERROR_BAN("LOGIN_ERROR_BAN"),
    LOGIN_ERROR_SESSIONS("LOGIN_ERROR_SESSIONS"),
    LOGIN_ERROR_LICENCE("LOGIN_ERROR_LICENCE"),
    LOGIN_ERROR_CREDENTIALS("LOGIN_ERROR_CREDENTIALS"),
    LOGIN_ERROR_UPDATE("LOGIN_ERROR_UPDATE"),
    LOGIN_ERROR_QUICK_ACTIVATION("LOGIN_ERROR_QUICK_ACTIVATION"),
    CONFIRMATION_REQUIRED("CONFIRMATION_REQUIRED"),
    LOGIN_ERROR_DRIVER_HAS_DEBT("LOGIN_ERROR_DRIVER_HAS_DEBT")
}
