/*
 * Pairs each distance unit's short id with a string resource used for display.
 */
package com.telsaria.taxi.mobile.driver.db.data.enums

import androidx.annotation.StringRes

import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.utils.getString

enum class DistanceUnit(override val id: String,
                        @StringRes val stringResId: Int): IdEnum<String> {
    MILE("mi", R.string.common_distance_unit_mi),
    KILOMETER("km", R.string.common_distance_unit_km);

    /**
     * A zero resource id falls back to the raw id, for example "km".
     */
    override fun toString(): String {
        return if (stringResId == 0) id else getString(stringResId)
    }
}
