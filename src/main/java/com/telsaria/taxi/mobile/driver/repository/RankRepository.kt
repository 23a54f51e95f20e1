/*
 * Wraps the rank REST calls: joining and leaving service queues, loading the rank list or one
 * rank's details, and refreshing the current rank. Join, leave and updateRank pass the returned
 * rank to driverRepository.processRank, and subscribeToRankUpdates reads the driver's rank back
 * from driverRepository.observeDriverRank as a flow of its service queues. Most calls turn the
 * response into a ScreenState, and Empty is chosen when the relevant list is empty.
 */
package com.telsaria.taxi.mobile.driver.repository

import com.google.android.gms.maps.model.LatLng
import com.telsaria.taxi.mobile.driver.core.manager.TimeProvider
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.utils.isZeroOrNull
import com.telsaria.taxi.mobile.driver.db.data.RankServiceQueue
import com.telsaria.taxi.mobile.driver.network.RestManager
import com.telsaria.taxi.mobile.driver.network.RestResponse
import com.telsaria.taxi.mobile.driver.network.pojo.rank.JoinQueueRequest
import com.telsaria.taxi.mobile.driver.network.pojo.rank.LoadRanksRequest
import com.telsaria.taxi.mobile.driver.network.pojo.rank.RankDetailsRequest
import java.util.UUID
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map

class RankRepository : BaseRepository() {
    suspend fun joinToQueue(serviceQueueList: List<UUID>): ScreenState {
        // The request carries TimeProvider.date and the chosen queue ids, and processRank runs
        // before Success is built from the same response data.
        return RestManager.execute(api.RANK) { joinToQueue(JoinQueueRequest(TimeProvider.date, serviceQueueList)) }.parseResponse {
            val rank = it.data.rank
            driverRepository.processRank(rank = rank)
            ScreenState.Success(it.data)
        }
    }

    suspend fun leaveFromQueue(serviceQueueList: List<UUID>): ScreenState {
        return RestManager.execute(api.RANK) { leaveFromQueue(JoinQueueRequest(TimeProvider.date, serviceQueueList)) }.parseResponse {
            val rank = it.data.rank
            driverRepository.processRank(rank = rank)
            // Empty once the driver holds no position in any of the rank's queues
            if (it.data.rank.serviceQueues.count { queue -> queue.position != null }.isZeroOrNull()) ScreenState.Empty else ScreenState.Success(it.data)
        }
    }

    suspend fun loadRankDetails(rankId: UUID, location: LatLng?): ScreenState {
        return RestManager.execute(api.RANK) { loadRankDetails(RankDetailsRequest(rankId, location)) }.parseResponse {
            // Success carries only the service queues, not the whole rank, and nothing is passed
            // to driverRepository.
            if (it.data.rank.serviceQueues.isEmpty()) ScreenState.Empty else ScreenState.Success(it.data.rank.serviceQueues)
        }
    }

    suspend fun loadRanks(location: LatLng?): ScreenState {
        return RestManager.execute(api.RANK) { loadRanks(LoadRanksRequest(location)) }.parseResponse {
            if (it.data.ranks.isEmpty()) ScreenState.Empty else ScreenState.Success(it.data.ranks)
        }
    }

    /**
     * Null ranks are dropped, so while the driver has no rank the flow emits nothing rather than
     * an empty list.
     */
    fun subscribeToRankUpdates(): Flow<List<RankServiceQueue>> {
        return driverRepository.observeDriverRank()
                .filterNotNull()
                .map { it.serviceQueues }
    }

    suspend fun updateRank(rankId: UUID, location: LatLng?) {
        // This sends the same request as loadRankDetails, but only a Success with non-null data
        // reaches processRank. Failures and null data are dropped without any result to the
        // caller.
        RestManager.execute(api.RANK) { loadRankDetails(RankDetailsRequest(rankId, location)) }.let { if (it is RestResponse.Success) it.data?.let { data -> driverRepository.processRank(rank = data.rank) } }
    }
}

val rankRepository: RankRepository by lazy { RankRepository() }
