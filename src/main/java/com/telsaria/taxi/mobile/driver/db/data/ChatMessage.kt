/*
 * A Room entity for one chat message in the CHAT_MESSAGE table, keyed by its UUID. The message
 * carries its date through HasDate and is Serializable. Only the read flag and driverId can change
 * after it is built, so a message can be marked read without replacing the object.
 */
package com.telsaria.taxi.mobile.driver.db.data

import androidx.room.Entity
import com.telsaria.taxi.mobile.driver.core.manager.PreferencesManager
import com.telsaria.taxi.mobile.driver.core.manager.TimeProvider
import com.telsaria.taxi.mobile.driver.db.data.base.HasDate
import com.telsaria.taxi.mobile.driver.db.data.base.UuidEntity
import com.telsaria.taxi.mobile.driver.db.data.enums.ChatMessageType
import java.io.Serializable
import java.util.Date
import java.util.UUID

@Entity(tableName = ChatMessage.TABLE_NAME, primaryKeys = ["id"])
class ChatMessage(
        override var id: UUID,
        override var date: Date,
        val sender: String? = null,
        @PersonalData val text: String,
        val incoming: Boolean,
        var read: Boolean,
        val type: ChatMessageType,
        val ownerId: UUID? = null,
        @PersonalData val passengerName: String? = null,
        var driverId: UUID
) : UuidEntity(), HasDate, Serializable {

    companion object {
        const val TABLE_NAME = "CHAT_MESSAGE"

        /**
         * Builds an outgoing, unread CONTROLLER message with a new random id, the current date and
         * no text. The driver id is read from preferences, and the !! throws when no driver id is
         * stored, so call this only once a driver is set.
         */
        fun getEmptyControllerMessage() = ChatMessage(
            id = UUID.randomUUID(),
            date = TimeProvider.date,
            text = "",
            incoming = false,
            read = false,
            type = ChatMessageType.CONTROLLER,
            driverId = PreferencesManager.Common.Driver.id!!
        )
    }
}
