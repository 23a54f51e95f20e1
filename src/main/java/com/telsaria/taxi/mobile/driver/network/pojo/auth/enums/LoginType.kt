/*
 * Lists login methods; each id string is written separately but matches its constant name.
 */
package com.telsaria.taxi.mobile.driver.network.pojo.auth.enums

import com.telsaria.taxi.mobile.driver.db.data.enums.IdEnum

enum class LoginType(override val id: String) : IdEnum<String> {
    SELECT_DRIVER("SELECT_DRIVER"),
    DEVICE_ID("DEVICE_ID"),
    LOGIN_PASSWORD("LOGIN_PASSWORD"),
    QUICK_ACTIVATION("QUICK_ACTIVATION"),
    UPDATE_APPLICATION("UPDATE_APPLICATION")
}
