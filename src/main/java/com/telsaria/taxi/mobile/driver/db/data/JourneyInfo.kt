/*
 * Parcelable journey options: trip flags, a requested and an actual as-directed minute count, and
 * optional nested Settings holding a maximum minute count.
 */
package com.telsaria.taxi.mobile.driver.db.data

import android.os.Parcelable
import com.telsaria.taxi.mobile.driver.network.json.JsonExclude
import kotlinx.parcelize.Parcelize

@Parcelize
data class JourneyInfo(
    @JsonExclude var destinationUnknown: Boolean,
    @JsonExclude val waitAndReturn: Boolean,
    @JsonExclude val asDirectedMinutes: Int? = null,
    var actualAsDirectedMinutes: Int? = null,
    @JsonExclude val lineJob: Boolean,
    @JsonExclude val settings: Settings?
) : Parcelable {

    @Parcelize
    data class Settings(
        val editAsDirectedTime: Boolean?,
        val maxAsDirectedMinutes: Int
    ) : Parcelable

    /**
     * Zero tells Parcelable there are no file descriptors; only actualAsDirectedMinutes lacks the
     * JsonExclude marker.
     */
    override fun describeContents(): Int {
        return 0
    }
}
