/*
 * Parcelable service option with a UUID id from UuidEntity, name and imageType overriding
 * IService, and nullable passenger and bag counts.
 */
package com.telsaria.taxi.mobile.driver.db.data

import android.os.Parcelable
import com.telsaria.taxi.mobile.driver.db.data.base.UuidEntity
import java.util.UUID
import kotlinx.parcelize.Parcelize

@Parcelize
class LineJobService(
    override var id: UUID,
    override val name: String,
    override val imageType: String,
    val numberOfPassengers: Int?,
    val numberOfRegularBags: Int?,
    val numberOfLargeBags: Int?
) : UuidEntity(), IService, Parcelable {

    /**
     * Zero: the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }
}
