package com.telsaria.taxi.mobile.driver.comcab.network.pojo.taxicard

import com.telsaria.taxi.mobile.driver.comcab.db.data.enums.TripType
import com.telsaria.taxi.mobile.driver.db.data.Stop
import java.util.UUID

data class TaxicardSwitchRequest(
    val bookingId: UUID,
    val taxicard: String,
    val pickup: Stop,
    val dropoff: Stop,
    val tripType: TripType
)
