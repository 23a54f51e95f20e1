/*
 * Wraps a booking offered to the driver. Gson fills booking from the JSON key job.
 */
package com.telsaria.taxi.mobile.driver.db.data.instruction.server

import com.google.gson.annotations.SerializedName
import com.telsaria.taxi.mobile.driver.db.data.Booking
import com.telsaria.taxi.mobile.driver.db.data.instruction.InstructionData

data class BookingOffered(@SerializedName("job") val booking: Booking) : InstructionData
