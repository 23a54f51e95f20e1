/*
 * Serves driver news as paged data from the local database, while a remote mediator fills the
 * table from the news API for the chosen period. It also exposes the unread mandatory news as a
 * flow. Every paging source the pager creates is held through a weak reference. After news is
 * inserted or marked read, the repository invalidates the sources still alive, and the pager
 * rebuilds them from the database. Marking news as read also updates the linked app events, queues
 * a read instruction and starts instruction synchronization.
 */
package com.telsaria.taxi.mobile.driver.repository

import androidx.paging.ExperimentalPagingApi
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource

import com.telsaria.taxi.mobile.driver.core.manager.PreferencesManager
import com.telsaria.taxi.mobile.driver.core.manager.TimeProvider
import com.telsaria.taxi.mobile.driver.core.utils.minusHours
import com.telsaria.taxi.mobile.driver.core.utils.numberOfHoursBetweenDays
import com.telsaria.taxi.mobile.driver.db.data.DriverNews
import com.telsaria.taxi.mobile.driver.db.data.instruction.client.DriverReadNews
import com.telsaria.taxi.mobile.driver.repository.paging.DriverNewsRemoteMediator
import com.telsaria.taxi.mobile.driver.service.MainForegroundService

import java.lang.ref.WeakReference
import java.util.UUID

import kotlinx.coroutines.flow.Flow

@Suppress("unused")
class NewsRepository : BaseRepository() {
    /**
     * Created once per repository, so every collector shares this one DAO flow.
     */
    val mandatoryNewsFlow: Flow<DriverNews?> =
        database.driverNewsDao()
            .observeUnreadMandatoryNews()
    /**
     * Weak references let collected sources disappear without being kept alive here; cleared
     * entries are pruned before each invalidation pass.
     */
    private val sources: MutableList<WeakReference<PagingSource<Int, DriverNews>>> = ArrayList()

    @OptIn(ExperimentalPagingApi::class)
    fun getNews(periodInDays: Int): Flow<PagingData<DriverNews>> {
        // The hour count is fixed once per call and shared by the mediator and every source this
        // pager builds.
        val hours = numberOfHoursBetweenDays(TimeProvider.date, periodInDays)
        return Pager(
            config = PagingConfig(
                pageSize = PAGE_SIZE,
                enablePlaceholders = false
            ),
            initialKey = 0,
            remoteMediator = DriverNewsRemoteMediator(api.NEWS, database, hours)
        ) {
            // The start date is recomputed from the current time each time the factory runs, so a
            // rebuilt source moves its window forward.
            val fromDateInTimeZone = TimeProvider.date.minusHours(hours)
            database.driverNewsDao()
                .getDriverNews(fromDateInTimeZone.time)
                .also {
                    // Registering each new source is what lets later inserts and reads invalidate
                    // it.
                    sources.add(WeakReference(it))
                }
        }.flow
    }

    suspend fun insertNewsAndInvalidateSource(news: DriverNews) {
        database.driverNewsDao().insert(news)

        // Prune first, then invalidate every live source so the pager asks the factory above for a
        // fresh one.
        removePagingSources()
        getPagingSources()
            .forEach(PagingSource<Int, DriverNews>::invalidate)
    }

    suspend fun readNews(newsId: UUID) {
        // Without a driver id even the local read flag stays unchanged.
        val driverId = PreferencesManager.Common.Driver.id ?: return
        database.driverNewsDao().markNewsAsRead(newsId)
        appEventRepository.markAppEventsAsReadByNewsId(newsId)

        removePagingSources()
        getPagingSources().forEach(PagingSource<Int, DriverNews>::invalidate)

        val instruction = DriverReadNews.createInstruction(driverId, newsId)
        // The instruction is cached before synchronization is started, so it is stored for the
        // sync to pick up.
        instructionRepository.cacheInstructions(listOf(instruction))
        MainForegroundService.synchronizeInstructionsAsync()
    }

    private fun removePagingSources() {
        sources.removeAll { it.get() == null }
    }

    private fun getPagingSources(): List<PagingSource<Int, DriverNews>> {
        // mapNotNull skips sources collected since the last prune.
        return sources.mapNotNull(WeakReference<PagingSource<Int, DriverNews>>::get)
    }

    companion object {
        /**
         * Each page holds 50 rows, with no placeholders.
         */
        private const val PAGE_SIZE = 50
    }
}
