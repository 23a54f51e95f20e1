/*
 * Keeps the driver's chats with passengers and with the controller in step between the REST API
 * and the local database, and exposes them as paged or plain flows that read from that database.
 * Fetches are incremental: a last-update time is kept in preferences, per owner id for passengers
 * and as one value for the controller. It is read before each request and saved only after a
 * success. The paged flows pair a Pager over DAO queries with a remote mediator that loads from
 * the server. Inserted rows are stamped with, and queries filtered by, the stored driver id, which
 * must be set or `!!` throws.
 */
@file:OptIn(androidx.paging.ExperimentalPagingApi::class)

package com.telsaria.taxi.mobile.driver.repository

import androidx.paging.ExperimentalPagingApi
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import com.telsaria.taxi.mobile.driver.core.manager.PreferencesManager
import com.telsaria.taxi.mobile.driver.core.manager.TimeProvider
import com.telsaria.taxi.mobile.driver.db.data.ChatMessage
import com.telsaria.taxi.mobile.driver.db.data.ChatMessageTemplate
import com.telsaria.taxi.mobile.driver.db.data.LastChatMessage
import com.telsaria.taxi.mobile.driver.db.data.enums.ChatMessageType
import com.telsaria.taxi.mobile.driver.db.data.instruction.client.DriverReadChat
import com.telsaria.taxi.mobile.driver.network.RestManager
import com.telsaria.taxi.mobile.driver.network.RestResponse
import com.telsaria.taxi.mobile.driver.network.pojo.chat.GetChatControllerMessagesRequest
import com.telsaria.taxi.mobile.driver.network.pojo.chat.GetChatPassengerMessagesRequest
import com.telsaria.taxi.mobile.driver.network.pojo.chat.SendChatControllerMessageRequest
import com.telsaria.taxi.mobile.driver.network.pojo.chat.SendChatPassengerMessageRequest
import com.telsaria.taxi.mobile.driver.repository.exceptions.NetworkUnavailableException
import com.telsaria.taxi.mobile.driver.repository.paging.ChatControllerMessagesRemoteMediator
import com.telsaria.taxi.mobile.driver.repository.paging.ChatPassengerMessagesRemoteMediator
import com.telsaria.taxi.mobile.driver.service.MainForegroundService
import kotlinx.coroutines.flow.Flow
import java.util.Date
import java.util.UUID

open class ChatRepository : BaseRepository() {
	companion object {
		private const val CHAT_MESSAGES_LIST_PAGE_SIZE = 20
		private const val CHAT_ROOMS_LIST_PAGE_SIZE = 20
	}

	/**
	 * Takes the time before the request, so messages that arrive while it runs are fetched again
	 * next time. With no stored time for this owner, the request carries a null date. A failed
	 * response changes nothing and throws nothing.
	 */
	suspend fun fetchPassengerMessages(ownerId: UUID) {
		val fromTime = TimeProvider.timeMillis
		val response = RestManager.execute(api) { it.CHAT.getChatPassengerMessages(GetChatPassengerMessagesRequest(
				actorId = ownerId,
				lastUpdateTime = PreferencesManager.Common.Chat.Passenger.lastUpdateTime[ownerId]?.let {
					Date(it)
				}))
		}
		(response as? RestResponse.Success)?.let {
			// The timestamp moves forward even when the response holds no messages.
			PreferencesManager.Common.Chat.Passenger.lastUpdateTime[ownerId] = fromTime
			(it.data)?.chatMessages?.takeIf { it.isNotEmpty() }?.let { messages ->
				messages.forEach {
					// Each message gets the current driver id so that the driver-filtered DAO
					// queries return it.
					it.driverId = PreferencesManager.Common.Driver.id!!
				}
				database.chatMessagesDao().insert(messages)
			}
		}
	}

	fun getChatPassengerMessages(ownerId: UUID, search: String?): Flow<PagingData<ChatMessage>> {
		// Pages hold 20 rows, the first load holds 40, and there are no placeholders. A null or
		// blank search uses the unfiltered query.
		return Pager(PagingConfig(CHAT_MESSAGES_LIST_PAGE_SIZE, enablePlaceholders = false, initialLoadSize = 2 * CHAT_MESSAGES_LIST_PAGE_SIZE), remoteMediator = ChatPassengerMessagesRemoteMediator(this, ownerId)) {
			if (search.isNullOrBlank())
				database.chatMessagesDao().getChatPassengerMessages(ownerId, driverId = PreferencesManager.Common.Driver.id!!)
			else
				database.chatMessagesDao().getChatPassengerMessagesSearch(ownerId, search, driverId = PreferencesManager.Common.Driver.id!!)
		}.flow
	}

	/**
	 * Reads the stored controller time when called. A null time leaves `lastUpdateTime` null.
	 */
	open fun createGetChatControllerMessagesRequest(): GetChatControllerMessagesRequest {
		return GetChatControllerMessagesRequest(lastUpdateTime = PreferencesManager.Common.Chat.Controller.lastUpdateTime?.let {
			Date(it)
		})
	}

	@Suppress("OPT_IN_USAGE")
	fun getControllerMessagesFlow(search: String?): Flow<PagingData<ChatMessage>> {
		// The mediator's request is built once, when this flow is created, so a time saved later
		// is not part of it.
		return Pager(PagingConfig(CHAT_MESSAGES_LIST_PAGE_SIZE, enablePlaceholders = false, initialLoadSize = 2 * CHAT_MESSAGES_LIST_PAGE_SIZE), remoteMediator = ChatControllerMessagesRemoteMediator(api.CHAT, database, createGetChatControllerMessagesRequest())) {
			if (search.isNullOrBlank())
				database.chatMessagesDao().getChatControllerMessages(driverId = PreferencesManager.Common.Driver.id!!)
			else
				database.chatMessagesDao().getChatControllerMessagesSearch(search, driverId = PreferencesManager.Common.Driver.id!!)
		}.flow
	}

	fun getTemplatesFlow(templatesType: ChatMessageType): Flow<List<ChatMessageTemplate>> {
		return database.chatMessageTemplatesDao().getAllWithTypeFlow(templatesType)
	}

	/**
	 * Any fetch failure is silent, so the count then covers only rows already cached.
	 */
	suspend fun hasPassengerMessages(ownerId: UUID): Boolean {
		fetchPassengerMessages(ownerId)
		return (database.chatMessagesDao().getPassengerMessagesCount(ownerId, driverId = PreferencesManager.Common.Driver.id!!) > 0)
	}

	@ExperimentalPagingApi
	fun loadLastChatMessages(search: String? = null): Flow<PagingData<LastChatMessage>> {
		// Pages the chat room list, one last message per room, but syncs it through the same
		// controller-message mediator as the controller chat.
		return Pager(PagingConfig(CHAT_ROOMS_LIST_PAGE_SIZE, enablePlaceholders = false, initialLoadSize = 2 * CHAT_ROOMS_LIST_PAGE_SIZE), remoteMediator = ChatControllerMessagesRemoteMediator(api.CHAT, database, createGetChatControllerMessagesRequest())) {
			if (search.isNullOrBlank()) {
				database.chatMessagesDao().getLastChatMessages(driverId = PreferencesManager.Common.Driver.id!!)
			} else {
				database.chatMessagesDao().getLastChatMessagesWithSearch(search, driverId = PreferencesManager.Common.Driver.id!!)
			}
		}.flow
	}

	/**
	 * Mutates the passed message and saves it locally first. A DriverReadChat instruction is
	 * queued and a sync is started only when a driver id is stored. Otherwise only the local row
	 * changes.
	 */
	suspend fun readMessage(message: ChatMessage) {
		database.chatMessagesDao().update(message.apply {
			read = true
		})
		val driverId = PreferencesManager.Common.Driver.id
		if (driverId != null) {
			instructionRepository.cacheInstructions(listOf(DriverReadChat.createInstruction(driverId, message)))
			MainForegroundService.synchronizeInstructionsAsync()
		}
	}

	suspend fun sendControllerMessage(text: String) {
		// Taken before the request so the next controller sync starts from the send time
		val fromTime = TimeProvider.timeMillis
		val response = RestManager.execute(api.CHAT) {
			it.sendChatControllerMessage(SendChatControllerMessageRequest(
					text = text))
		}
		// On success the controller time is saved and the returned message, if present, is
		// inserted. A response that is neither Success nor Error returns without doing anything.
		if (response is RestResponse.Success) {
			PreferencesManager.Common.Chat.Controller.lastUpdateTime = fromTime
			response.data?.chatMessage?.let {
				database.chatMessagesDao().insert(it.apply {
					driverId = PreferencesManager.Common.Driver.id!!
				})
			}
		} else if (response is RestResponse.Error) {
			if (response.isUnavailableHost) {
				throw NetworkUnavailableException()
			} else {
				throw RuntimeException(response.message)
			}
		}
	}

	suspend fun sendPassengerMessage(ownerId: UUID, text: String) {
		val response = RestManager.execute(api.CHAT) {
			it.sendChatPassengerMessage(SendChatPassengerMessageRequest(
					actorId = ownerId,
					text = text))
		}
		if (response is RestResponse.Success) {
			// Does not insert the sent message itself. It reaches the database through the
			// incremental fetch that follows.
			fetchPassengerMessages(ownerId)
		} else if (response is RestResponse.Error) {
			if (response.isUnavailableHost) {
				throw NetworkUnavailableException()
			} else {
				throw RuntimeException(response.message)
			}
		}
	}

	/**
	 * Each read of this property builds a new flow for the driver id stored at that moment.
	 */
	val chatCountFlow: Flow<Int>
		get() = database.chatMessagesDao().getChatCountFlow(PreferencesManager.Common.Driver.id!!)
}
