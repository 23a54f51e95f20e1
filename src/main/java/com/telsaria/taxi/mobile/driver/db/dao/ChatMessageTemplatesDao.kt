/*
 * Chat message templates are kept per ChatMessageType, so calling deleteAllWithType and then
 * insert with a list swaps one type's set while the other types stay.
 */
package com.telsaria.taxi.mobile.driver.db.dao

import androidx.room.Dao
import androidx.room.Query
import com.telsaria.taxi.mobile.driver.db.data.ChatMessageTemplate
import com.telsaria.taxi.mobile.driver.db.data.enums.ChatMessageType
import kotlinx.coroutines.flow.Flow

@Dao
interface ChatMessageTemplatesDao : BaseDao<ChatMessageTemplate> {
    /**
     * The Flow re-emits whenever the table changes.
     */
    @Query("SELECT * FROM CHAT_MESSAGE_TEMPLATE WHERE type = :type") fun getAllWithTypeFlow(type: ChatMessageType): Flow<List<ChatMessageTemplate>>

    @Query("DELETE FROM CHAT_MESSAGE_TEMPLATE WHERE type = :type") suspend fun deleteAllWithType(type: ChatMessageType)
}
