/*
 * Stores each emitted driver settings value on the view model, replacing the previous one.
 */
package com.telsaria.taxi.mobile.driver.ui.main.vm

import com.telsaria.taxi.mobile.driver.db.data.settings.DriverSettings

internal class DriverSettingsSink(
    private val model: ChangeStatusViewModel
) {
    fun emit(settings: DriverSettings) {
        model.driverSettings = settings
    }
}
