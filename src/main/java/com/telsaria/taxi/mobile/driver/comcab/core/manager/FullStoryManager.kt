/*
 * Forwards driver identity and analytics events to FullStory through its static FS API. identify
 * tags the session with the driver id and callsign, and sendEvent copies an event's params into a
 * fresh map. setScreenState wraps a screen name in FullStoryScreenEvent and sends it through
 * sendEvent.
 */
package com.telsaria.taxi.mobile.driver.comcab.core.manager

import com.fullstory.FS
import com.telsaria.taxi.mobile.driver.comcab.core.analytics.FullStoryEvent
import com.telsaria.taxi.mobile.driver.comcab.core.analytics.FullStoryScreenEvent
import com.telsaria.taxi.mobile.driver.db.data.Driver

object FullStoryManager {

    fun identify(driver: Driver) {
        FS.identify(driver.id.toString(),
            mutableMapOf<String, String>().apply {
                // A null callsign leaves the key out of the map rather than sending it empty.
                driver.callsign?.let { put("callsign", it) }
            }
        )
    }

    fun sendEvent(event: FullStoryEvent) {
        FS.event(
            event.getEventName(),
            mutableMapOf<String, Any?>().apply {
                event.getParams().forEach {
                    put(it.key, it.value)
                }
            }
        )
    }

    fun setScreenState(screen: String) = sendEvent(FullStoryScreenEvent(screen))
}
