/*
 * Returns the UUID of the uploaded photo, the same id type BookingPhotosDeleteRequest takes.
 */
package com.telsaria.taxi.mobile.driver.network.pojo.booking.photos

import java.util.UUID

data class BookingPhotosUploadResponse(
        val photoId: UUID
)
