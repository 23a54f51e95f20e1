/*
 * Fetches driver bids over REST and keeps the last fetched list in memory for reuse between polls.
 * updateBids, updateBidsCount and disableBidsFunction all publish to one bid-count state flow.
 * lastUpdateDate records the last successful list fetch. calculateUpdateDelay derives the next
 * wait from that date. bidTaken clears that date and forwards the payload to bidTakenFlow.
 */
package com.telsaria.taxi.mobile.driver.repository

import com.telsaria.taxi.mobile.driver.core.manager.PreferencesManager
import com.telsaria.taxi.mobile.driver.core.manager.TimeProvider
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.db.data.BidListItem
import com.telsaria.taxi.mobile.driver.db.data.BidTakenPayload
import com.telsaria.taxi.mobile.driver.network.RestManager
import com.telsaria.taxi.mobile.driver.network.pojo.booking.bids.GetBidByIdRequest
import com.telsaria.taxi.mobile.driver.network.pojo.booking.bids.PlaceBidRequest
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

class BidRepository : BaseRepository() {
    /**
     * Null until the first successful fetch; calculateUpdateDelay then treats it as time zero.
     */
    private var lastUpdateDate: Date? = null
    private val bidsList = arrayListOf<BidListItem>()
    /**
     * Starts at a count of zero; Empty signals that bids are disabled.
     */
    private val _bidsCountFlow = MutableStateFlow<ScreenState>(ScreenState.Success(0))
    /**
     * No replay or buffer, so a payload emitted while nothing collects is lost.
     */
    private val _bidTakenFlow = MutableSharedFlow<BidTakenPayload>()

    /**
     * The remote rate is in seconds, so a rate of 15 gives 15000 ms.
     */
    val defaultDelay: Long get() = PreferencesManager.Common.Remote.Schedulers.bidsPollingRateSeconds * 1000L


    val bidsCountFlow: Flow<ScreenState> get() = _bidsCountFlow


    suspend fun disableBidsFunction() {
        _bidsCountFlow.emit(ScreenState.Empty)
    }

    suspend fun getBidById(bidId: UUID): ScreenState {
        return parseResponse(RestManager.execute(api.BIDS) { getBidById(GetBidByIdRequest(bidId)) }) { success ->
            ScreenState.Success(success.data.bid)
        }
    }

    suspend fun placeBid(bidId: UUID): ScreenState {
        return parseResponse(RestManager.execute(api.BIDS) {
            placeBid(
                PlaceBidRequest(
                    bidId,
                    TimeProvider.date
                )
            )
        }) { success ->
            ScreenState.Success(success.data.success)
        }
    }

    /**
     * The cache is served only when non-empty, so an empty previous result always triggers a new
     * request.
     */
    suspend fun updateBids(actualDelay: Long): ScreenState {
        // Serve the cached list while the polling interval has not elapsed yet
        if (actualDelay < defaultDelay && bidsList.isNotEmpty()) {
            return ScreenState.Success(bidsList)
        }

        return parseResponse(RestManager.execute(api.BIDS) { getBids() }) { success ->
            lastUpdateDate = TimeProvider.date
            // Cleared first so the cache holds only the latest response, or nothing if that
            // response was empty.
            bidsList.clear()
            if (success.data.bids.isNotEmpty()) {
                bidsList.addAll(success.data.bids)
            }
            if (success.data.bids.isEmpty()) {
                _bidsCountFlow.emit(ScreenState.Success(0))
                ScreenState.Empty
            } else {
                _bidsCountFlow.emit(ScreenState.Success(success.data.bids.size))
                ScreenState.Success(success.data.bids)
            }
        }
    }

    suspend fun bidTaken(payload: BidTakenPayload?) {
        if (payload != null) {
            // With no date, the next calculateUpdateDelay measures from time zero and returns the
            // full defaultDelay.
            lastUpdateDate = null
            _bidTakenFlow.emit(payload)
        }
    }

    suspend fun updateBidsCount() {
        parseResponse(
            RestManager.execute(
                api.BIDS
            ) { getBidsCount() }) { success ->
            _bidsCountFlow.emit(ScreenState.Success(success.data.bidsCount))
            success
        }
    }

    fun calculateUpdateDelay(): Long {
        val currentTime = TimeProvider.timeMillis
        val lastUpdateTime = lastUpdateDate?.time ?: 0L
        val actualDelay = currentTime - lastUpdateTime
        // Returns the remaining wait, capped at defaultDelay: with 30000 ms default and 10000 ms
        // elapsed, it returns 20000.
        return if (actualDelay > defaultDelay) defaultDelay else defaultDelay - actualDelay
    }

    val bidTakenFlow: Flow<BidTakenPayload> get() = _bidTakenFlow
}
