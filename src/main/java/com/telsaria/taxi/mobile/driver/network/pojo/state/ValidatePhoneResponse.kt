/*
 * Reads a phone number from the JSON key phoneNumber into phone, which stays null when the value
 * is absent.
 */
package com.telsaria.taxi.mobile.driver.network.pojo.state

import com.google.gson.annotations.SerializedName
import com.telsaria.taxi.mobile.driver.db.data.PersonalData

data class ValidatePhoneResponse(
    @PersonalData
    @SerializedName("phoneNumber")
    val phone: String?
)
