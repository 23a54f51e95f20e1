/*
 * Uploads one Base64 photo, tagged PersonalData, for a job along with its image type.
 */
package com.telsaria.taxi.mobile.driver.network.pojo.booking.photos

import com.telsaria.taxi.mobile.driver.db.data.PersonalData
import com.telsaria.taxi.mobile.driver.db.data.enums.JobImageType
import java.util.UUID

/**
 * passengerId defaults to null, so an upload need not name a passenger.
 */
data class BookingPhotosUploadRequest(
        val jobId: UUID,
        val passengerId: UUID? = null,
        @PersonalData
        val photoBase64:String,
        val imageType: JobImageType
)
