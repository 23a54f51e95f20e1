/*
 * Timestamped passenger position for a job; either date or location may be absent.
 */
package com.telsaria.taxi.mobile.driver.db.data

import com.google.android.gms.maps.model.LatLng
import java.util.Date
import java.util.UUID

data class PassengerLocation(
    val jobId: UUID,
    val date: Date?,
    val location: LatLng?,
)
