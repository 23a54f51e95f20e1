/*
 * A Room entity for a reusable chat text, tagged with the ChatMessageType it applies to and stored
 * in CHAT_MESSAGE_TEMPLATE. Parcelize lets a template be passed in a Bundle.
 */
package com.telsaria.taxi.mobile.driver.db.data

import android.os.Parcelable
import androidx.room.Entity
import com.telsaria.taxi.mobile.driver.db.data.base.UuidEntity
import com.telsaria.taxi.mobile.driver.db.data.enums.ChatMessageType
import java.util.UUID
import kotlinx.parcelize.Parcelize

@Entity(tableName = ChatMessageTemplate.TABLE_NAME, primaryKeys = ["id"])
@Parcelize
class ChatMessageTemplate(
    override var id: UUID,
    val text: String,
    val type: ChatMessageType
) : UuidEntity(), Parcelable {

    companion object {
        const val TABLE_NAME = "CHAT_MESSAGE_TEMPLATE"
    }
}
