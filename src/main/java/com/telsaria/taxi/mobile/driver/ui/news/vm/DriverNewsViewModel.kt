/*
 * Keeps the current news filter in a one-slot replay SharedFlow and turns each emitted filter into
 * a paged news stream with date headers. flatMapLatest drops the previous stream whenever a new
 * filter arrives. Init emits a default filter built from 1, reloadNews re-emits the current
 * filter, and updateTimePeriod emits a new one.
 */
package com.telsaria.taxi.mobile.driver.ui.news.vm

import androidx.paging.PagingData
import androidx.paging.insertSeparators
import androidx.paging.map
import com.telsaria.taxi.mobile.driver.core.utils.isSameDay
import com.telsaria.taxi.mobile.driver.core.vm.BaseViewModel
import com.telsaria.taxi.mobile.driver.repository.getNewsRepository
import com.telsaria.taxi.mobile.driver.ui.news.TimeRangeNewsFilter
import com.telsaria.taxi.mobile.driver.ui.news.adapter.DriverNewsModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import java.util.UUID

class DriverNewsViewModel : BaseViewModel() {

    /**
     * Replay of 1 keeps the latest filter so that new collectors and the filter getter can see it.
     */
    private val filterStateFlow = MutableSharedFlow<TimeRangeNewsFilter>(1)

    val filterFlow = filterStateFlow as Flow<TimeRangeNewsFilter>
    /**
     * Must not be read before the default filter is emitted, because first() on an empty replay
     * cache throws.
     */
    val filter: TimeRangeNewsFilter
        get() = filterStateFlow.replayCache.first()

    val newsFlow: Flow<PagingData<DriverNewsModel>> = filterFlow.filterNotNull().flatMapLatest { filter ->
        getNewsRepository().getNews(filter.periodInDays).map { pagingData ->
            pagingData
                .map { DriverNewsModel.NewsModel(it) }
                .insertSeparators { before, after ->
                    // A date header follows the last news item of each day
                    return@insertSeparators when {
                        before == null -> null
                        // Example: items dated Mon, Mon, Tue get a Mon header after the second
                        // item and a Tue header after the last item, since after is null at the
                        // end of the list.
                        after == null || (!before.news.date.isSameDay(after.news.date)) ->
                            DriverNewsModel.DateModel(before.news.date)
                        else -> null
                    }
                }
        }
    }

    init {
        launch {
            setDefaultFilter()
        }
    }

    fun readNews(newsId: UUID) {
        launch {
            getNewsRepository().readNews(newsId)
        }
    }

    private suspend fun setDefaultFilter() {
        filterStateFlow.emit(TimeRangeNewsFilter(1))
    }

    fun reloadNews() {
        // A plain SharedFlow does not drop equal values, so re-sending the same filter restarts
        // the paging query through flatMapLatest.
        filterStateFlow.tryEmit(filter)
    }

    fun updateTimePeriod(timePeriod: Int) {
        launch { filterStateFlow.emit(TimeRangeNewsFilter(timePeriod)) }
    }
}
