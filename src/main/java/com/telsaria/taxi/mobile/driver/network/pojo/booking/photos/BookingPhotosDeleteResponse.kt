/*
 * Reports through a single flag whether a photo deletion succeeded.
 */
package com.telsaria.taxi.mobile.driver.network.pojo.booking.photos

data class BookingPhotosDeleteResponse(
        val success: Boolean
)
