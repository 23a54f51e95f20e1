package com.telsaria.taxi.mobile.driver.db.data

import com.telsaria.taxi.mobile.driver.db.data.enums.JobStatus
import java.io.Serializable
import java.util.Date
import java.util.UUID

/**
 * Details of a past job (history/item); the fields have the names of the Booking ones.
 */
open class JobHistoryDetails(
    val id: UUID,
    val number: String,
    val status: JobStatus,
    val date: Date,
    val stops: List<Stop>,
    val passengers: List<Passenger>,
    val specialInstructions: List<SpecialInstruction>,
    val price: JobHistoryPrice,
    val waitAndReturn: Boolean,
    val executionHistory: List<BookingExecutionStatus> = emptyList(),
    val vehicle: Vehicle? = null,
    @PersonalData val account: Account? = null,
    val service: Service? = null,
    val asDirectedMinutes: Int? = null,
    val numberOfPassengers: Int? = null,
    val numberOfRegularBags: Int? = null,
    val numberOfLargeBags: Int? = null
) : Serializable
