/*
 * Lists the maximum run-in distances as a Parcelable enum, each with a numeric distance and a
 * title resource. Parcelize lets the dialog put a value in a Bundle. Declaration order matters
 * because the dialog leaves out the last entry.
 */
package com.telsaria.taxi.mobile.driver.comcab.ui.settings.preferences

import android.os.Parcelable

import com.telsaria.taxi.mobile.driver.v2.comcab.R

import kotlinx.parcelize.Parcelize

@Parcelize
enum class RunInDistanceType(
    val distance: Double,
    val titleResId: Int
) : Parcelable {
    DISTANCE_MAXIMUM(
        distance = 7.0,
        titleResId = R.string.maxRunInDistanceDialog_max_item
    ),
    DISTANCE_5_00_MILES(
        distance = 5.0,
        titleResId = R.string.maxRunInDistanceDialog_5_00_miles_item
    ),
    DISTANCE_3_00_MILES(
        distance = 3.0,
        titleResId = R.string.maxRunInDistanceDialog_3_00_miles_item
    ),
    DISTANCE_2_00_MILES(
        distance = 2.0,
        titleResId = R.string.maxRunInDistanceDialog_2_00_miles_item
    ),
    DISTANCE_1_50_MILES(
        distance = 1.5,
        titleResId = R.string.maxRunInDistanceDialog_1_50_miles_item
    ),
    DISTANCE_1_00_MILE(
        distance = 1.0,
        titleResId = R.string.maxRunInDistanceDialog_1_00_mile_item
    ),
    /**
     * This entry must stay last, because RunInDistanceDialog drops the final value.
     */
    DISTANCE_NOT_SELECTED(
        distance = 0.0,
        titleResId = R.string.maxRunInDistanceDialog_note_selected_item
    );

    companion object {
        fun byDistance(distance: Double): RunInDistanceType {
            // The match uses exact Double equality: 1.5 finds DISTANCE_1_50_MILES, 0.0 finds
            // DISTANCE_NOT_SELECTED, and an unlisted value such as 4.0 falls back to
            // DISTANCE_1_00_MILE.
            return values().find { it.distance == distance } ?: DISTANCE_1_00_MILE
        }
    }
}
