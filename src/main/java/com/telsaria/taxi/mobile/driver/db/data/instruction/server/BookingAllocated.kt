/*
 * Describes a server instruction that allocates a booking to the driver. Gson reads the booking
 * from the JSON key job.
 */
package com.telsaria.taxi.mobile.driver.db.data.instruction.server

import com.google.gson.annotations.SerializedName
import com.telsaria.taxi.mobile.driver.db.data.Booking
import com.telsaria.taxi.mobile.driver.db.data.instruction.InstructionData
import java.util.UUID

/**
 * offerId is nullable, so an allocation can arrive without any offer id.
 */
data class BookingAllocated(@SerializedName("job") val booking: Booking,
                            val offerId: UUID?) : InstructionData
