/*
 * Holds a taximeter result for one job: its id, measured distance, journey time and a BigDecimal
 * total price.
 */
package com.telsaria.taxi.mobile.driver.db.data

import java.math.BigDecimal
import java.util.UUID

data class TaximeterDataPayload(
    val job: JobPayload
) {

    data class JobPayload(
        val id: UUID,
        val actualDistance: Double,
        val actualJourneyTime: Int,
        val price: PricePayload
    ) {

        data class PricePayload(
            val totalPrice: BigDecimal
        )
    }
}
