/*
 * Carries a finish-allowance Type with a radius and the journey seconds spent, made Parcelable
 * through Parcelize.
 */
package com.telsaria.taxi.mobile.driver.db.data

import android.os.Parcelable
import com.telsaria.taxi.mobile.driver.db.data.enums.IdEnum
import kotlinx.parcelize.Parcelize

@Parcelize
data class FinishAllowance(
    val type: Type,
    val radius: Double,
    val spentJourneyTimeSeconds: Int
) : Parcelable {

    /**
     * Each id repeats its constant's name exactly, so renaming a constant leaves the id string
     * unchanged.
     */
    enum class Type(override val id: String) : IdEnum<String> {
        AT_DROP_OFF("AT_DROP_OFF"),
        NOT_AT_DROP_OFF("NOT_AT_DROP_OFF"),
        TOO_FARAWAY("TOO_FARAWAY")
    }
}
