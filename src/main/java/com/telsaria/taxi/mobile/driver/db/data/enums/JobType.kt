/*
 * Job categories keyed by string id; both predicates compare ids, which here behaves the same as
 * comparing constants.
 */
package com.telsaria.taxi.mobile.driver.db.data.enums

enum class JobType(override val id: String) : IdEnum<String> {

    IN_PROGRESS("IN_PROGRESS"),
    BID("BID"),
    OFFER("OFFER"),
    PREBOOK("PREBOOK"),
    PREBOOKED("PREBOOKED"),
    PREALLOCATED("PREALLOCATED"),
    DOCKET("DOCKET");

    fun isOffer(): Boolean = id == OFFER.id

    fun isWorkInProgress(): Boolean = id == IN_PROGRESS.id
}
