/*
 * Downloads driver news for a time period and stores it in the local database through the news
 * DAO. Each load asks the server for one page after the news already stored, inserts the result
 * and reports the end of pagination. The load type is not checked, so refresh, prepend and append
 * all fetch the same way.
 */
package com.telsaria.taxi.mobile.driver.repository.paging

import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadType
import androidx.paging.PagingState
import androidx.paging.RemoteMediator

import com.telsaria.taxi.mobile.driver.db.AppDatabase
import com.telsaria.taxi.mobile.driver.db.data.DriverNews
import com.telsaria.taxi.mobile.driver.network.RestManager
import com.telsaria.taxi.mobile.driver.network.RestResponse
import com.telsaria.taxi.mobile.driver.network.api.NewsApi
import com.telsaria.taxi.mobile.driver.network.pojo.news.LoadNewsRequest
import com.telsaria.taxi.mobile.driver.network.pojo.news.LoadNewsResponse

@ExperimentalPagingApi
class DriverNewsRemoteMediator(
    private val driverNewsApi: NewsApi,
    private val database: AppDatabase,
    val period: Int) : RemoteMediator<Int, DriverNews>() {

    override suspend fun load(loadType: LoadType, state: PagingState<Int, DriverNews>): MediatorResult {
        // News already stored locally are skipped on the server side
        val skip: Int = database.driverNewsDao().countNews().toInt()
        // With 20 news stored and a page size of 10, the request skips 20 and asks for at most 10
        // more within the period.
        val response = RestManager.execute(driverNewsApi) { it.getNews(
            LoadNewsRequest(
                timePeriod = period,
                skip = skip,
                limit = state.config.pageSize
            )
        ) }
        return when (response) {
            is RestResponse.Success -> {
                val newsResponse: LoadNewsResponse? = response.data
                // A missing body or missing news list inserts an empty list.
                val result = newsResponse?.news ?: listOf()
                database.driverNewsDao().insert(result)
                // End of pagination is reported after every successful load.
                MediatorResult.Success(true)
            }
            else -> {
                // Every non-success response becomes the same generic error, without the server's
                // code or message.
                MediatorResult.Error(RuntimeException())
            }
        }
    }

    override suspend fun initialize(): InitializeAction {
        // A refresh runs on every start, even when news are already stored.
        return InitializeAction.LAUNCH_INITIAL_REFRESH
    }
}
