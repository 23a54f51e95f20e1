package com.telsaria.taxi.mobile.driver.comcab.network.pojo.taxicard

import com.telsaria.taxi.mobile.driver.db.data.Address

data class TaxicardAddressValidateRequest(
    val taxicardNumber: String,
    val pickup: Address,
    val dropoff: Address
)
