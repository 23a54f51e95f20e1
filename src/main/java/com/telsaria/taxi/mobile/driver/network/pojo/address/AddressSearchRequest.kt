/*
 * Describes an address search for one job's stop.
 */
package com.telsaria.taxi.mobile.driver.network.pojo.address

import com.google.android.gms.maps.model.LatLng
import com.telsaria.taxi.mobile.driver.db.data.enums.StopType
import java.util.UUID

/**
 * searchString and location default to null, so a request may carry either, both or neither.
 */
data class AddressSearchRequest(
    val jobId: UUID,
    val stopType: StopType,
    val intermediate: Boolean,
    val searchString: String? = null,
    val location: LatLng? = null
)
