/*
 * Passes a successful StatusContext state to the view model's sendState without changing it.
 */
package com.telsaria.taxi.mobile.driver.ui.main.vm

import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.db.data.StatusContext

internal class SuccessStateSender(
    private val model: ChangeStatusViewModel
) {
    fun emit(success: ScreenState.Success<StatusContext>) {
        model.sendState(success)
    }
}
