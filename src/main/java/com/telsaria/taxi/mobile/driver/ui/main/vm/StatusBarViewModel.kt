package com.telsaria.taxi.mobile.driver.ui.main.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope

import com.telsaria.taxi.mobile.driver.core.vm.BaseViewModel
import com.telsaria.taxi.mobile.driver.db.data.Rank
import com.telsaria.taxi.mobile.driver.db.data.RankServiceQueue
import com.telsaria.taxi.mobile.driver.db.data.enums.IdEnum
import com.telsaria.taxi.mobile.driver.repository.getBookingRepository
import com.telsaria.taxi.mobile.driver.repository.getChatRepository
import com.telsaria.taxi.mobile.driver.repository.getDriverRepository

import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map

/**
 * Feeds one status bar from two sources: driver updates while not doing a job, and current-job
 * updates, each sent as a StatusBarData state.
 */
open class StatusBarViewModel : BaseViewModel() {

    val hasUnreadMessagesLive: LiveData<Boolean> = getChatRepository().chatCountFlow
        .map { it > 0 }
        .asLiveData(viewModelScope.coroutineContext)

    init {
        launch {
            getDriverRepository().observeDriver().collect(DriverStatusCollector(this@StatusBarViewModel))
        }
        launch {
            // Null jobs are dropped, so clearing the job sends nothing here; the driver stream
            // covers that case.
            getBookingRepository().observeCurrentJob()
                .filterNotNull()
                .distinctUntilChangedBy { "${it.status}${it.id}" }
                .collect(BookingCollector(this@StatusBarViewModel))
        }
    }

    // Picks the queue with the lowest known position.
    open fun serviceToShow(rank: Rank): RankServiceQueue? {
        // Queues with no position are dropped first so the non-null assertion below holds; if none
        // remain the result is null.
        val list = rank.serviceQueues.filter { it.position != null }
        return list.minByOrNull { it.position!! }
    }

    companion object {
        data class StatusBarData(
            val infoText: String?,
            val status: IdEnum<String>?,
            val isDelivery: Boolean = false
        )
    }
}
