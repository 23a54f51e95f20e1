/*
 * Roles a person can hold on a job, keyed by string ids; only JOB_CONTACT has its own predicate.
 */
package com.telsaria.taxi.mobile.driver.db.data.enums

@Suppress("EnumEntryName")
enum class PassengerType(override val id: String): IdEnum<String> {

    PASSENGER("PASSENGER"),
    JOB_CONTACT("JOB_CONTACT"),
    STOP_CONTACT("STOP_CONTACT"),
    PARCEL_SENDER("PARCEL_SENDER"),
    PARCEL_RECEIVER("PARCEL_RECEIVER");

    fun isJobContact(): Boolean = this == JOB_CONTACT
}
