/*
 * Sends a single phone number; SerializedName makes the phone property travel under the JSON key
 * phoneNumber.
 */
package com.telsaria.taxi.mobile.driver.network.pojo.state

import com.google.gson.annotations.SerializedName
import com.telsaria.taxi.mobile.driver.db.data.PersonalData

data class ValidatePhoneRequest(
    @PersonalData
    @SerializedName("phoneNumber")
    val phone: String
)
