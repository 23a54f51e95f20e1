/*
 * Lists a job's photos, each pairing an id with Base64 image data tagged PersonalData.
 */
package com.telsaria.taxi.mobile.driver.network.pojo.booking.photos

import com.telsaria.taxi.mobile.driver.db.data.PersonalData
import java.util.UUID

/**
 * The photos list is mutable and reassignable.
 */
data class BookingPhotosGetListResponse (
        var photos: MutableList<JobPhotoPojo>
) {
    data class JobPhotoPojo(
            val id: UUID,
            @PersonalData
            val photoBase64: String
    )
}
