/*
 * Names one booking photo by its UUID so it can be deleted.
 */
package com.telsaria.taxi.mobile.driver.network.pojo.booking.photos

import java.util.UUID

data class BookingPhotosDeleteRequest(
        val photoId: UUID
)
