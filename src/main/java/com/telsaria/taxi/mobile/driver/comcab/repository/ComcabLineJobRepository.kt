/*
 * Adds an analytics event after the standard line-job creation handling.
 */
package com.telsaria.taxi.mobile.driver.comcab.repository

import com.telsaria.taxi.mobile.driver.comcab.core.analytics.FullStoryEvent
import com.telsaria.taxi.mobile.driver.comcab.core.manager.FullStoryManager
import com.telsaria.taxi.mobile.driver.repository.LineJobRepository

class ComcabLineJobRepository : LineJobRepository() {

    override suspend fun onLineJobCreated() {
        // The base handling runs first, so the event is sent only if it returns without throwing.
        super.onLineJobCreated()
        FullStoryManager.sendEvent(
            FullStoryEvent("ComCab - Create street hail")
        )
    }
}
