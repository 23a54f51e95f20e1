/*
 * Carries one scheduled job's details, including its stops, vehicle and instructions, as a
 * parcelable data class so it can travel in Android bundles; equality and copy cover every
 * constructor field, id included.
 */
package com.telsaria.taxi.mobile.driver.db.data

import android.os.Parcelable

import com.telsaria.taxi.mobile.driver.db.data.base.UuidEntity
import com.telsaria.taxi.mobile.driver.db.data.enums.JobType

import java.util.Date
import java.util.UUID

import kotlinx.parcelize.Parcelize

@Parcelize
data class ScheduledJob(
    override var id: UUID,
    val number: String,
    val date: Date,
    val numberOfPassengers: Int?,
    val numberOfRegularBags: Int?,
    val numberOfLargeBags: Int?,
    val type: JobType,
    val accountName: String?,
    val serviceName: String?,
    val formattedPrice: String?,
    val paymentTypes: List<String>,
    val vehicle: Vehicle?,
    val stops: List<Stop>,
    val specialInstructions: List<SpecialInstruction>,
    val waitAndReturn: Boolean
) : UuidEntity(), Parcelable {

    /**
     * Zero declares that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }
}
