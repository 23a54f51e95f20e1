/*
 * Returns a job's passenger location, where the timestamp and the coordinates may each be missing.
 */
package com.telsaria.taxi.mobile.driver.network.pojo.state

import com.google.android.gms.maps.model.LatLng

import java.util.Date
import java.util.UUID

data class GetPassengerLocationResponse(
        val jobId: UUID,
        val date: Date?,
        val coordinates: LatLng?)
