/*
 * Records a support-call analytics event, then runs the inherited call handling.
 */
package com.telsaria.taxi.mobile.driver.comcab.ui.main.vm

import com.telsaria.taxi.mobile.driver.comcab.core.analytics.FullStoryEvent
import com.telsaria.taxi.mobile.driver.comcab.core.manager.FullStoryManager
import com.telsaria.taxi.mobile.driver.ui.main.vm.TelephonyViewModel

class ComcabTelephonyViewModel : TelephonyViewModel() {

    override fun callController() {
        // The event is sent before super.callController() runs.
        val event = FullStoryEvent("ComCab - Support call headset")
        FullStoryManager.sendEvent(event)
        super.callController()
    }
}
