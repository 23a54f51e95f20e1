/*
 * Fetches chat messages with the controller from the server and writes them into the local
 * database for paging. Prepend requests finish at once. Other loads call the API with a fixed
 * request, store the pre-request time as the last update time on success, stamp each message with
 * the current driver id and insert the batch through the DAO. Server errors, I/O failures and HTTP
 * failures become MediatorResult.Error.
 */
package com.telsaria.taxi.mobile.driver.repository.paging

import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadType
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.manager.PreferencesManager
import com.telsaria.taxi.mobile.driver.core.manager.TimeProvider
import com.telsaria.taxi.mobile.driver.db.AppDatabase
import com.telsaria.taxi.mobile.driver.network.RestManager
import com.telsaria.taxi.mobile.driver.network.RestResponse
import com.telsaria.taxi.mobile.driver.network.api.ChatApi
import com.telsaria.taxi.mobile.driver.network.pojo.chat.GetChatControllerMessagesRequest
import retrofit2.HttpException
import java.io.IOException

@ExperimentalPagingApi
class ChatControllerMessagesRemoteMediator<T : Any>(
    private val api: ChatApi,
    private val database: AppDatabase,
    private val request: GetChatControllerMessagesRequest
) : RemoteMediator<Int, T>() {
//load is a suspending function, so it is safe to perform long-running work within it.
    override suspend fun load(
        loadType: LoadType,
        state: PagingState<Int, T>
    ): MediatorResult {
//Если мы хотим вставить данные в начало таблицы, то мы не ждем
//загрузки данных и просто говорим, что все ок.
        try {
            // Prepend is reported as finished with no more data, so paging never asks for earlier
            // items.
            if (loadType == LoadType.PREPEND) {
                return MediatorResult.Success(true)
            }
            // время до запроса сохраняется как время последнего обновления
            val time = TimeProvider.timeMillis
            Logger.v("load: loadType:$loadType")
            when (val response =
                RestManager.execute(api) { getChatControllerMessages(request) }) {
                is RestResponse.Success -> {
                    val response = response.data
                    // This is saved only on success, so a failed call leaves the previous update
                    // time in place.
                    PreferencesManager.Common.Chat.Controller.lastUpdateTime = time
                    response?.chatMessages?.let {
                        if (it.isNotEmpty()) {


                            // The driver id must be set at this point; the !! throws if it is
                            // null, and that exception is not caught by the handlers below.
                            it.forEach { chatControllerMessage -> chatControllerMessage.driverId = PreferencesManager.Common.Driver.id!! }
                            database.chatMessagesDao().insert(it)
                        }
                    }


                }
                is RestResponse.Error -> return MediatorResult.Error(
                    ChatMessagesException(
                        response.code,
                        response.message
                    )
                )
            }
            Logger.v("response: Success")
            // Every successful load reports the end of pagination, so append requests stop after
            // one fetch.
            return MediatorResult.Success(true)
        } catch (e: IOException) {
            Logger.v("mediator io exception ${e.message}")
            return MediatorResult.Error(e)
        } catch (e: HttpException) {
            Logger.v("mediator http exception ${e.message()}")
            return MediatorResult.Error(e)
        }
    }
}
