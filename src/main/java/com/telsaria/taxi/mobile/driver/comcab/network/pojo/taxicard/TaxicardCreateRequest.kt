package com.telsaria.taxi.mobile.driver.comcab.network.pojo.taxicard

import com.telsaria.taxi.mobile.driver.comcab.db.data.enums.TripType
import com.telsaria.taxi.mobile.driver.db.data.Address

data class TaxicardCreateRequest(
    val taxicard: String,
    val pickup: Address,
    val dropoff: Address,
    val tripType: TripType
)
