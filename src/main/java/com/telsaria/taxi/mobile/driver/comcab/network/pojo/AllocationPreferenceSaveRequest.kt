/*
 * Request body that wraps the stored allocation preferences in a single preferences field.
 */
package com.telsaria.taxi.mobile.driver.comcab.network.pojo

import com.telsaria.taxi.mobile.driver.comcab.db.data.settings.AllocationPreferences

data class AllocationPreferenceSaveRequest(
    val preferences: AllocationPreferences
)
