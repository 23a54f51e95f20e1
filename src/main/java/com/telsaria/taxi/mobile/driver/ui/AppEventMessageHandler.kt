/*
 * Forwards each app event message unchanged to the activity's handler for unread app messages.
 */
package com.telsaria.taxi.mobile.driver.ui

import com.telsaria.taxi.mobile.driver.db.data.events.AppEventMessage

private class AppEventMessageHandler(
    private val activity: MainActivity
) : (AppEventMessage) -> Unit {

    override fun invoke(message: AppEventMessage) {
        activity.handleNonReadAppMessage(message)
    }
}
