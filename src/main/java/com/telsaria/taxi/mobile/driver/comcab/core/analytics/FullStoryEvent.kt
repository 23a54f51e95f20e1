/*
 * An analytics event whose name is given at construction and reported unchanged. The companion
 * lists the full names used for driver actions and status changes.
 */
package com.telsaria.taxi.mobile.driver.comcab.core.analytics

open class FullStoryEvent(
    val name: String
) : AnalyticsEvent() {

    /**
     * Returns the name exactly as passed, with no prefix added.
     */
    override fun getEventName() = name

    companion object {

        const val ACCEPT_JOB = "ComCab - Accept job"
        const val CREATE_STREET_HAIL = "ComCab - Create street hail"
        const val CREATE_TAXICARD_JOB = "ComCab - Create taxicard street hail"
        const val REJECTED_JOBS = "ComCab - Rejected jobs"
        const val STATUS_EMPTY = "ComCab - Available for work"
        const val STATUS_GOING_HOME = "ComCab - Going Home"
        const val STATUS_ON_BREAK = "ComCab - On Break"
        const val SUPPORT_CALL_HEADSET = "ComCab - Support call headset"
    }
}
