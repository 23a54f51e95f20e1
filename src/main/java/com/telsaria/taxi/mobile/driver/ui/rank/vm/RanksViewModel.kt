package com.telsaria.taxi.mobile.driver.ui.rank.vm

import androidx.lifecycle.LiveData
import com.hadilq.liveevent.LiveEvent
import com.telsaria.taxi.mobile.driver.core.location.LocationLiveData
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.utils.asLatLng
import com.telsaria.taxi.mobile.driver.core.vm.BaseViewModel
import com.telsaria.taxi.mobile.driver.db.data.Rank
import com.telsaria.taxi.mobile.driver.repository.driverRepository
import com.telsaria.taxi.mobile.driver.repository.rankRepository
import kotlinx.coroutines.flow.first

open class RanksViewModel : BaseViewModel() {

    sealed class State : ScreenState() {
        class RankScreen(val rank: Rank) : State()
        class OutOfAreaDialogState(val rank: Rank) : State()
        class DisableJoinToRankDialogState(val rank: Rank) : State()
    }

    private val _rankState = LiveEvent<State>()
    val rankState: LiveData<State> get() = _rankState

    init {
        onFullRanksReload()
    }

    fun onFullRanksReload() = loadRanks(showLoading = true)

    fun onSwipeRanksReload() = loadRanks(showLoading = false)

    private fun loadRanks(showLoading: Boolean) {
        launch {
            if (showLoading) sendState(ScreenState.Loading)
            sendState(rankRepository.loadRanks(LocationLiveData.freshValue?.asLatLng()))
        }
    }

    /**
     * A rank the driver already stands in always opens; otherwise the driver must be inside its
     * area and allowed to join ranks, else a details dialog explains why it can't be joined.
     */
    fun onRankClick(rank: Rank) {
        launch {
            val current = driverRepository.getCurrentRank()
            val joined = current?.id == rank.id && current.serviceQueues.any { it.position != null }
            val canJoin = driverRepository.observeDriverSettings().first().enableJoinRanks
            _rankState.postValue(
                when {
                    joined -> State.RankScreen(rank)
                    !rank.insideRankArea -> State.OutOfAreaDialogState(rank)
                    !canJoin -> State.DisableJoinToRankDialogState(rank)
                    else -> State.RankScreen(rank)
                }
            )
        }
    }
}
