/*
 * Holds the service id and LatLng position used to create a line job.
 */
package com.telsaria.taxi.mobile.driver.network.pojo.booking.line_job

import com.google.android.gms.maps.model.LatLng
import com.telsaria.taxi.mobile.driver.core.manager.TimeProvider
import java.util.Date
import java.util.UUID

/**
 * If date is omitted, TimeProvider.date is read each time an instance is built.
 */
data class CreateLineJobRequest(
    val serviceId: UUID,
    val location: LatLng,
    val date: Date = TimeProvider.date
)
