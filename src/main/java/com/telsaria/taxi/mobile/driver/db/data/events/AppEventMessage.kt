/*
 * Serves as the base for app events shown as widget messages. The WidgetMessage title and message
 * forward to the subclass-supplied eventTitle and eventMessage, and read starts false.
 */
package com.telsaria.taxi.mobile.driver.db.data.events

import com.telsaria.taxi.mobile.driver.db.data.base.UuidEntity
import com.telsaria.taxi.mobile.driver.ui.overlay.WidgetMessage
import java.io.Serializable
import java.util.UUID

abstract class AppEventMessage : UuidEntity(), WidgetMessage, Serializable {

    var read = false
    /**
     * Each instance draws a fresh random UUID, so events with identical content still get distinct
     * ids.
     */
    override var id: UUID =  UUID.randomUUID()
    override val message: String get() = eventMessage
    override val title: String get() = eventTitle

    abstract val eventTitle: String
    abstract val eventMessage: String
    abstract val group: Group
}
