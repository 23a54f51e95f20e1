/*
 * Carries ElectricVehicleCharger records plus a separate list of UUIDs given as deleted.
 */
package com.telsaria.taxi.mobile.driver.network.pojo.electric_vehicle

import com.telsaria.taxi.mobile.driver.db.data.ElectricVehicleCharger
import java.util.UUID

data class GetChargersResponse(
        val chargers: List<ElectricVehicleCharger>,
        val deleted: List<UUID>)
