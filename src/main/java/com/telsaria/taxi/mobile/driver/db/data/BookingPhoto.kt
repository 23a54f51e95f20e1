/*
 * A Room entity that links a photo file's local path to a Booking row.
 */
package com.telsaria.taxi.mobile.driver.db.data

import android.os.Parcelable
import androidx.room.Entity
import androidx.room.ForeignKey
import com.telsaria.taxi.mobile.driver.db.data.base.UuidEntity
import java.util.UUID
import kotlinx.parcelize.Parcelize

/**
 * The cascades delete or re-key a booking's photos when that booking is deleted or its id changes,
 * and a bookingId with no matching Booking row fails the insert.
 */
@Parcelize
@Entity(
    tableName = BookingPhoto.TABLE_NAME,
    primaryKeys = ["id"],
    foreignKeys = [
        ForeignKey(
            entity = Booking::class,
            parentColumns = arrayOf("id"),
            childColumns = arrayOf("bookingId"),
            onDelete = ForeignKey.CASCADE,
            onUpdate = ForeignKey.CASCADE
        )
    ]
)
class BookingPhoto(
    override var id: UUID,
    var bookingId: UUID,
    var localPath: String
) : UuidEntity(), Parcelable {

    companion object {
        const val TABLE_NAME = "BOOKING_PHOTO"
    }
}
