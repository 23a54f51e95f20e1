/*
 * Turns a successful phone-validation response into the screen state shown to the user, treating a
 * missing number in the response as an error.
 */
package com.telsaria.taxi.mobile.driver.repository

import com.telsaria.taxi.mobile.driver.app
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.network.pojo.state.ValidatePhoneResponse

internal class PhoneValidationHandler {

    suspend operator fun invoke(success: ScreenState.Success<ValidatePhoneResponse>): ScreenState {
        val data = success.data.phone
        return when {
            // A null or empty phone becomes an Error with a localized invalid-number message; any
            // other value is passed on as a Success that carries only the phone string.
            data.isNullOrEmpty() -> ScreenState.Error(
                    msg = app.getString(R.string.addParcelReceiverDialog_invalidNumberMsg))
            else -> ScreenState.Success(data = success.data.phone)
        }
    }
}
