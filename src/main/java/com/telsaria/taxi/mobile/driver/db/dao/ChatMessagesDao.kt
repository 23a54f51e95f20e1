/*
 * Chat messages are queried either as passenger chats keyed by ownerId or as a single controller
 * chat, and every query is scoped by driverId. Paged sources feed the message lists and the chat
 * overview, Flows feed the unread counts, and the delete queries prune stored history. Type is
 * compared with the literal text 'PASSENGER' or 'CONTROLLER', so it must be stored as that text.
 */
package com.telsaria.taxi.mobile.driver.db.dao

import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.Query
import com.telsaria.taxi.mobile.driver.db.data.ChatMessage
import com.telsaria.taxi.mobile.driver.db.data.LastChatMessage
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.flow.Flow

@Dao
interface ChatMessagesDao : BaseDao<ChatMessage> {
    /**
     * Messages come oldest first, ordered by date.
     */
    @Query(
        """
           SELECT CHAT_MESSAGE.* FROM CHAT_MESSAGE
            WHERE ownerId = :ownerId AND type = 'PASSENGER' AND driverId = :driverId
         ORDER BY CHAT_MESSAGE.date
        """
    )
    fun getChatPassengerMessages(ownerId: UUID, driverId: UUID): PagingSource<Int, ChatMessage>

    /**
     * Controller messages are not filtered by ownerId, so all controller senders form one
     * conversation.
     */
    @Query(
        """
           SELECT CHAT_MESSAGE.* FROM CHAT_MESSAGE
            WHERE type = 'CONTROLLER' AND driverId = :driverId
         ORDER BY CHAT_MESSAGE.date
        """
    )
    fun getChatControllerMessages(driverId: UUID): PagingSource<Int, ChatMessage>

    /**
     * The concatenation builds a substring match, so an empty search matches every non-null text,
     * and SQLite's LIKE ignores ASCII case.
     */
    @Query(
        """
           SELECT CHAT_MESSAGE.* FROM CHAT_MESSAGE
            WHERE ownerId = :ownerId AND type = 'PASSENGER' AND driverId = :driverId AND CHAT_MESSAGE.text LIKE '%' || :search || '%' 
         ORDER BY CHAT_MESSAGE.date
        """
    )
    fun getChatPassengerMessagesSearch(ownerId: UUID, search: String, driverId: UUID): PagingSource<Int, ChatMessage>

    @Query(
        """
           SELECT CHAT_MESSAGE.* FROM CHAT_MESSAGE
            WHERE type = 'CONTROLLER' AND driverId = :driverId AND  CHAT_MESSAGE.text LIKE '%' || :search || '%' 
         ORDER BY CHAT_MESSAGE.date
        """
    )
    fun getChatControllerMessagesSearch(search: String, driverId: UUID): PagingSource<Int, ChatMessage>

    /**
     * A message counts as unread when read = 0 and incoming = 1, so outgoing messages never count,
     * and the total spans every chat of the driver.
     */
    @Query(
        """
            SELECT COUNT(*) 
            FROM CHAT_MESSAGE 
            WHERE read = 0 AND incoming = 1 AND driverId = :driverId
        """
    )
    fun getChatCountFlow(driverId: UUID): Flow<Int>

    /**
     * With a single MAX aggregate, SQLite takes the other columns from the newest row, and the SUM
     * of the boolean counts unread incoming messages. For example, three incoming rows with read
     * values 0, 0 and 1 give a notReadCount of 2. When there are no rows, the Flow gives null.
     */
    @Query(
        """
           SELECT CHAT_MESSAGE.*, MAX(CHAT_MESSAGE.date), SUM(CHAT_MESSAGE.read = 0 AND CHAT_MESSAGE.incoming = 1) as notReadCount 
           FROM CHAT_MESSAGE
           WHERE ownerId = :ownerId AND driverId = :driverId
           GROUP BY CHAT_MESSAGE.ownerId
           ORDER BY notReadCount DESC
        """
    )
    fun getLastChatMessageFlow(ownerId: UUID, driverId: UUID): Flow<LastChatMessage?>

    /**
     * Passenger rows get one entry per ownerId, while controller rows collapse into one entry.
     * Sorting by type DESC puts the 'PASSENGER' entries before the controller entry, and higher
     * unread counts come first within each.
     */
    @Query(
        """
           SELECT CHAT_MESSAGE.*, MAX(CHAT_MESSAGE.date), SUM(CHAT_MESSAGE.read = 0 AND CHAT_MESSAGE.incoming = 1) as notReadCount 
           FROM CHAT_MESSAGE
           WHERE type = 'PASSENGER' AND driverId = :driverId
           GROUP BY CHAT_MESSAGE.ownerId
           
           UNION
           
           SELECT CHAT_MESSAGE.*, MAX(CHAT_MESSAGE.date), SUM(CHAT_MESSAGE.read = 0 AND CHAT_MESSAGE.incoming = 1) as notReadCount 
           FROM CHAT_MESSAGE
           WHERE type = 'CONTROLLER' AND driverId = :driverId
           GROUP BY CHAT_MESSAGE.type
            
           ORDER BY type DESC, notReadCount DESC
        """
    )
    fun getLastChatMessages(driverId: UUID): PagingSource<Int, LastChatMessage>

    /**
     * The search filters rows before grouping, so each entry shows its newest matching message and
     * counts only the matching unread ones.
     */
    @Query(
        """
            SELECT CHAT_MESSAGE.*, MAX(CHAT_MESSAGE.date), SUM(CHAT_MESSAGE.read = 0 AND CHAT_MESSAGE.incoming = 1) as notReadCount 
           FROM CHAT_MESSAGE
           WHERE type = 'PASSENGER' AND driverId = :driverId AND CHAT_MESSAGE.text LIKE '%' || :search || '%' 
           GROUP BY CHAT_MESSAGE.ownerId
           
           UNION
           
           SELECT CHAT_MESSAGE.*, MAX(CHAT_MESSAGE.date), SUM(CHAT_MESSAGE.read = 0 AND CHAT_MESSAGE.incoming = 1) as notReadCount 
           FROM CHAT_MESSAGE
           WHERE type = 'CONTROLLER' AND driverId = :driverId AND CHAT_MESSAGE.text LIKE '%' || :search || '%' 
           GROUP BY CHAT_MESSAGE.type

           ORDER BY type DESC, notReadCount DESC
        """
    )
    fun getLastChatMessagesWithSearch(search: String, driverId: UUID): PagingSource<Int, LastChatMessage>

    @Query("DELETE FROM CHAT_MESSAGE WHERE driverId = :driverId")
    suspend fun deleteAll(driverId: UUID)

    /**
     * Only controller messages older than the given date are removed, and passenger history is
     * kept.
     */
    @Query(
        """
           DELETE FROM CHAT_MESSAGE
           WHERE type = 'CONTROLLER' AND date < (:chatMessagesLifeDate) AND driverId = :driverId
        """
    )
    suspend fun deleteChatMessages(chatMessagesLifeDate: Date, driverId: UUID)

    /**
     * Counts every message with this ownerId for the driver, of any type, read or not.
     */
    @Query(
        """
            SELECT COUNT(*) FROM CHAT_MESSAGE WHERE ownerId = :ownerId AND driverId = :driverId
        """
    )
    suspend fun getPassengerMessagesCount(ownerId: UUID, driverId: UUID): Int
}
