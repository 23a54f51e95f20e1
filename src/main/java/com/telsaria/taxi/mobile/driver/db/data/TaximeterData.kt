/*
 * Parcelable taximeter snapshot with nullable distance, journey time and price. Unless a date is
 * passed, each construction stamps the current TimeProvider.date.
 */
package com.telsaria.taxi.mobile.driver.db.data

import android.os.Parcelable
import com.telsaria.taxi.mobile.driver.core.manager.TimeProvider
import java.util.Date
import kotlinx.parcelize.Parcelize

@Parcelize
data class TaximeterData(
    val distance: Double?,
    val journeyTime: Int?,
    val price: String?,
    val lastUpdateDate: Date = TimeProvider.date
) : Parcelable {
    companion object {
        private const val MOCK_DISTANCE = 8.2
        private const val MOCK_TIME = 34
        private const val MOCK_PRICE = "100$"

        fun mock() = TaximeterData(
            distance = MOCK_DISTANCE,
            journeyTime = MOCK_TIME,
            price = MOCK_PRICE
        )

        /**
         * Distance comes from pickupDistance and time from eta. A null allocationInfo nulls both
         * but still keeps price.
         */
        fun from(allocationInfo: AllocationInfo?, price: String?) = TaximeterData(
            distance = allocationInfo?.pickupDistance,
            journeyTime = allocationInfo?.eta,
            price = price
        )
    }
}
