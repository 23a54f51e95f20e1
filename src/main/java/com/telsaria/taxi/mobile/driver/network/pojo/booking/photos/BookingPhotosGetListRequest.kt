/*
 * Asks for the photos of one job, identified by its UUID.
 */
package com.telsaria.taxi.mobile.driver.network.pojo.booking.photos

import java.util.UUID

data class BookingPhotosGetListRequest (
        val jobId: UUID
)
