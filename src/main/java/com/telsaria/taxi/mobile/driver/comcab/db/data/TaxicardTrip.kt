/*
 * Pairs a trip type with a price held as a String.
 */
package com.telsaria.taxi.mobile.driver.comcab.db.data

import com.telsaria.taxi.mobile.driver.comcab.db.data.enums.TripType

data class TaxicardTrip(
    val type: TripType,
    val price: String
)
