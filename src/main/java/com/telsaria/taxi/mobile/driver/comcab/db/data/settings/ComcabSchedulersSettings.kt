/*
 * Adds a hardware meter polling rate in seconds, defaulting to zero, to the scheduler settings.
 */
package com.telsaria.taxi.mobile.driver.comcab.db.data.settings

import com.telsaria.taxi.mobile.driver.db.data.settings.SchedulersSettings

class ComcabSchedulersSettings(
    val hardwareMeterPollingRateSeconds: Long = 0
) : SchedulersSettings()
