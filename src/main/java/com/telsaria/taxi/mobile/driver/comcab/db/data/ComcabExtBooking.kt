/*
 * Adds booking state on top of ExtBooking: a taxicard value marked as personal data, card
 * transaction details, a custom payment type, flags for payment progress, and fare and distance
 * values kept separately for pickup, passenger on board and drop off. The four accessors map a
 * JobStatus onto one of those three stages, so callers read and write by status rather than by
 * field name. Every field except taxicard is annotated with JsonExclude.
 */
package com.telsaria.taxi.mobile.driver.comcab.db.data

import com.telsaria.taxi.mobile.driver.db.data.PaymentType
import com.telsaria.taxi.mobile.driver.db.data.PersonalData
import com.telsaria.taxi.mobile.driver.db.data.enums.JobStatus
import com.telsaria.taxi.mobile.driver.db.data.ext.ExtBooking
import com.telsaria.taxi.mobile.driver.network.json.JsonExclude

class ComcabExtBooking(
        @PersonalData
        var taxicard: String? = null,
        @JsonExclude
        var transactionDetails: TransactionDetails? = null,
        @JsonExclude
        var customFinishFlowPaymentType: PaymentType? = null,
        @JsonExclude
        var fareAtPickup: Double? = null,
        @JsonExclude
        var distanceAtPickUp: Int? = null,
        @JsonExclude
        var farePob: Double? = null,
        @JsonExclude
        var distancePOB: Int? = null,
        @JsonExclude
        var fareAtDropOff: Double? = null,
        @JsonExclude
        var distanceAtDropOff: Int? = null,
        @JsonExclude
        var paymentInProgress: Boolean = false,
        @JsonExclude
        var streetHailPosFlowPriceRequested: Boolean = false
) : ExtBooking() {

    /**
     * Only AT_PICKUP, PASSENGER_ON_BOARD and AT_DROP_OFF are accepted; any other status throws
     * IllegalStateException, so callers must check the status first. A null result means nothing
     * is stored for that stage.
     */
    fun getDistance(status: JobStatus): Int? =
            when (status) {
                JobStatus.AT_PICKUP -> distanceAtPickUp
                JobStatus.PASSENGER_ON_BOARD -> distancePOB
                JobStatus.AT_DROP_OFF -> distanceAtDropOff
                else -> throw IllegalStateException("Wrong status")
            }

    /**
     * Same three-stage mapping as getDistance, reading the fare fields instead, with the same
     * exception for other statuses.
     */
    fun getFare(status: JobStatus): Double? =
            when (status) {
                JobStatus.AT_PICKUP -> fareAtPickup
                JobStatus.PASSENGER_ON_BOARD -> farePob
                JobStatus.AT_DROP_OFF -> fareAtDropOff
                else -> throw IllegalStateException("Wrong status")
            }

    /**
     * Writes only the field for the given stage; passing null clears it, and an unsupported status
     * throws before any field changes.
     */
    fun setDistance(distance: Int?, status: JobStatus) {
        when (status) {
            JobStatus.AT_PICKUP -> distanceAtPickUp = distance
            JobStatus.PASSENGER_ON_BOARD -> distancePOB = distance
            JobStatus.AT_DROP_OFF -> distanceAtDropOff = distance
            else -> throw IllegalStateException("Wrong status")
        }
    }

    /**
     * Mirrors setDistance for fares, so a fare and a distance for one stage must be stored with
     * two separate calls.
     */
    fun setFare(fare: Double?, status: JobStatus) {
        when (status) {
            JobStatus.AT_PICKUP -> fareAtPickup = fare
            JobStatus.PASSENGER_ON_BOARD -> farePob = fare
            JobStatus.AT_DROP_OFF -> fareAtDropOff = fare
            else -> throw IllegalStateException("Wrong status")
        }
    }
}
