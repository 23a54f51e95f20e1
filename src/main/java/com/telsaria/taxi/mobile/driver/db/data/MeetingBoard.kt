/*
 * Open, parcelable meeting board with optional text and logo, whose id defaults to generateId()
 * when not passed and carries the JsonExclude marker.
 */
package com.telsaria.taxi.mobile.driver.db.data

import android.os.Parcelable
import com.telsaria.taxi.mobile.driver.db.data.base.UuidEntity
import com.telsaria.taxi.mobile.driver.network.json.JsonExclude
import java.util.UUID
import kotlinx.parcelize.Parcelize

@Parcelize
open class MeetingBoard(
    @JsonExclude override var id: UUID = generateId(),
    var text: String? = null,
    var logo: String? = null
) : UuidEntity(), Parcelable {
    /**
     * Recomputed on every read from the current id, so reassigning id also changes the logo file
     * name.
     */
    val logoFileName: String
        get() = id.toString()

    override fun describeContents(): Int {
        return 0
    }
}
