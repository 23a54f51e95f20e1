/*
 * Refreshes charger data for the foreground service by delegating to the electric vehicle
 * repository.
 */
package com.telsaria.taxi.mobile.driver.service

import com.telsaria.taxi.mobile.driver.repository.electricVehicleRepository

internal suspend fun MainForegroundService.loadChargers() {
    electricVehicleRepository.updateChargers()
}
