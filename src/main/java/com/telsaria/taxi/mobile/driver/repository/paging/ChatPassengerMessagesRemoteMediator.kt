/*
 * Lets the paging library refresh passenger chat messages for one owner by having the repository
 * fetch them, while the mediator itself hands back no items. Prepend ends at once, and every
 * refresh or append runs one fetch that reports the end of pagination.
 */
package com.telsaria.taxi.mobile.driver.repository.paging

import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadType
import androidx.paging.PagingState
import androidx.paging.RemoteMediator

import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.repository.ChatRepository

import java.io.IOException
import java.util.UUID

import retrofit2.HttpException

@ExperimentalPagingApi
class ChatPassengerMessagesRemoteMediator<T : Any>(private val chatRepository: ChatRepository,
                                                   private val ownerId: UUID) : RemoteMediator<Int, T>() {

    override suspend fun load(loadType: LoadType, state: PagingState<Int, T>): MediatorResult {
        return try {
            if (loadType == LoadType.PREPEND) {
                // Nothing comes before the first loaded item, so prepend makes no network call.
                MediatorResult.Success(endOfPaginationReached = true)
            } else {
                Logger.v("load: loadType:$loadType")
                try {
                    chatRepository.fetchPassengerMessages(ownerId)
                    Logger.v("response: Success")
                    // One fetch loads the whole conversation, so the library is told to stop
                    // asking for further pages.
                    MediatorResult.Success(endOfPaginationReached = true)
                } catch (e: Exception) {
                    Logger.v("response: Error")
                    // Any failure of the fetch is reported to the paging library as a load error,
                    // which it can surface for a retry.
                    MediatorResult.Error(e)
                }
            }


        } catch (e: IOException) {
            Logger.v("mediator io exception ${e.message}")
            MediatorResult.Error(e)
        } catch (e: HttpException) {
            Logger.v("mediator http exception ${e.message()}")
            MediatorResult.Error(e)
        }
    }
}
