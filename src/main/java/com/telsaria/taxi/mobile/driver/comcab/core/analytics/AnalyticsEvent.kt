/*
 * Base class for analytics events. Each instance holds a string parameter map that is seeded with
 * the driver id at construction, and subclasses supply the event name.
 */
package com.telsaria.taxi.mobile.driver.comcab.core.analytics

import com.telsaria.taxi.mobile.driver.core.manager.PreferencesManager

abstract class AnalyticsEvent {

    private val params = HashMap<String, String>()

    init {
        params[DRIVER_ID] = PreferencesManager.Common.Driver.id.toString()
    }

    /**
     * Returns the live map, not a copy.
     */
    fun getParams(): HashMap<String, String> = params

    fun addParam(key: String, value: String) {
        params[key] = value
    }

    abstract fun getEventName(): String

    companion object {

        private const val DRIVER_ID = "driver_id"
    }
}
