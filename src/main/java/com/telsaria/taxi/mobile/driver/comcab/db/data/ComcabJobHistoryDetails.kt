/*
 * Adds an optional taxicard value, marked as personal data, to the shared job history details and
 * forwards all other arguments to JobHistoryDetails by name.
 */
package com.telsaria.taxi.mobile.driver.comcab.db.data

import com.telsaria.taxi.mobile.driver.core.utils.isFalse
import com.telsaria.taxi.mobile.driver.db.data.JobHistoryDetails
import com.telsaria.taxi.mobile.driver.db.data.JobHistoryPrice
import com.telsaria.taxi.mobile.driver.db.data.Passenger
import com.telsaria.taxi.mobile.driver.db.data.PersonalData
import com.telsaria.taxi.mobile.driver.db.data.SpecialInstruction
import com.telsaria.taxi.mobile.driver.db.data.Stop
import com.telsaria.taxi.mobile.driver.db.data.enums.JobStatus
import java.util.Date
import java.util.UUID

class ComcabJobHistoryDetails(
    id: UUID,
    number: String,
    status: JobStatus,
    date: Date,
    stops: List<Stop>,
    passengers: List<Passenger>,
    specialInstructions: List<SpecialInstruction>,
    price: JobHistoryPrice,
    waitAndReturn: Boolean,
    @PersonalData
    val taxicard: String? = null
) : JobHistoryDetails(
    id = id,
    number = number,
    status = status,
    date = date,
    stops = stops,
    passengers = passengers,
    specialInstructions = specialInstructions,
    price = price,
    waitAndReturn = waitAndReturn
) {
    /**
     * The result comes from isFalse applied to taxicard.isNullOrEmpty(), so null and an empty
     * string land on the same side, while a string holding only spaces is not empty and lands on
     * the other.
     */
    fun isTaxicardJob(): Boolean = isFalse(taxicard.isNullOrEmpty())
}
