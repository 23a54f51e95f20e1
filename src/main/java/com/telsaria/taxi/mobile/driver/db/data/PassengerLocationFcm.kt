/*
 * Job location with a Long time and lt, ln coordinates, each nullable.
 */
package com.telsaria.taxi.mobile.driver.db.data

import java.util.UUID

data class PassengerLocationFcm(
    val jobId: UUID,
    val date: Long?,
    val lt: Double?,
    val ln: Double?,
)
