/*
 * Holds a statement number and its period, given as a period number with start and finish dates.
 */
package com.telsaria.taxi.mobile.driver.db.data

import com.telsaria.taxi.mobile.driver.db.data.base.UuidEntity

import java.util.Date
import java.util.UUID

data class Statement(
    override var id: UUID,
    val number: String,
    val period: Period
) : UuidEntity() {
    data class Period(
        val number: Int,
        val startDate: Date,
        val finishDate: Date
    )
}
