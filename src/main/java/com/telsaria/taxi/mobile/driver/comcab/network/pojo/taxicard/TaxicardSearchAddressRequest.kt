package com.telsaria.taxi.mobile.driver.comcab.network.pojo.taxicard

import com.google.android.gms.maps.model.LatLng
import com.telsaria.taxi.mobile.driver.db.data.enums.StopType

/**
 * Carries either a location or a search text.
 */
data class TaxicardSearchAddressRequest(
    val taxicardNumber: String,
    val stopType: StopType,
    val searchString: String? = null,
    val location: LatLng? = null
)
