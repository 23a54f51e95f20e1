/*
 * Holds the service queues of one rank, publishes them as screen state, and keeps separate
 * LiveData for button availability, the rank description and leaving the rank. On creation it
 * observes driver settings and driver status. An ONLINE status loads rank details once; any other
 * status subscribes to rank updates. Join and leave calls go through one coroutine helper that
 * shows Loading and then maps the repository result. Queue data from any source goes through
 * processData, which refills the shared cached list and re-posts the button state once settings
 * are known.
 */
package com.telsaria.taxi.mobile.driver.ui.rank.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.telsaria.taxi.mobile.driver.core.location.LocationLiveData
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState.Empty
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState.Loading
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState.Success
import com.telsaria.taxi.mobile.driver.core.utils.asLatLng
import com.telsaria.taxi.mobile.driver.core.vm.BaseViewModel
import com.telsaria.taxi.mobile.driver.db.data.RankServiceQueue
import com.telsaria.taxi.mobile.driver.db.data.enums.DriverStatus
import com.telsaria.taxi.mobile.driver.db.data.settings.DriverSettings
import com.telsaria.taxi.mobile.driver.network.pojo.rank.RankDetailsResponse
import com.telsaria.taxi.mobile.driver.repository.driverRepository
import com.telsaria.taxi.mobile.driver.repository.rankRepository
import com.telsaria.taxi.mobile.driver.ui.rank.adapter.ServiceQueueListItem

import java.util.UUID

open class ServiceQueueViewModel(private val rankId : UUID) : BaseViewModel() {

    sealed class State : ScreenState() {
        /**
         * Carries how many cached queues have a position, plus the join and leave flags taken from
         * the driver settings.
         */
        class ButtonState(val joinedQueueCount : Int, val enableJoin: Boolean,
                          val enableLeave: Boolean) : State()
    }

    private val _descriptionState = MutableLiveData<ScreenState>()
    val descriptionState : LiveData<ScreenState>
    get() = _descriptionState

    private val _buttonState = MutableLiveData<ScreenState>()
    val buttonState : LiveData<ScreenState>
    get() = _buttonState

    /**
     * Receives Success(Unit) when a join or leave action returns Empty.
     */
    val _leaveFromRankState = MutableLiveData<ScreenState>()
    val leaveFromRankState : LiveData<ScreenState>
    get() = _leaveFromRankState

    /**
     * Cleared and refilled in place, so the list returned by getServiceQueue reflects later loads
     * and errors.
     */
    private val serviceQueue = arrayListOf<RankServiceQueue>()

    init {
        subscribeToDriverSettings()
        updateData()
    }


    private var settings : DriverSettings? = null


    fun getServiceQueue() : List<RankServiceQueue> {
        return serviceQueue
    }

    /**
     * If no settings have arrived, no button state is posted and the list item gets false for both
     * flags.
     */
    internal fun processData(serviceQueueList : List<RankServiceQueue>) {
        serviceQueue.clear()
        serviceQueue.addAll(serviceQueueList)
        settings?.let { postButtonState(it) }
        sendState(Success(ServiceQueueListItem(serviceQueue, settings?.enableJoinRanks?: false,
            settings?.enableLeaveRanks?: false)))
    }

    fun joinToAllServiceQueue() {
        // A null position marks a queue the driver has not joined; positions [2, null, null]
        // select the last two ids.
        val notJoinedQueueList = serviceQueue.filter {
            it.position == null
        }
        val serviceQueueIdList = notJoinedQueueList.map {
            it.id
        }
        joinToServiceQueue(serviceQueueIdList)
    }

    fun joinToServiceQueue(serviceQueueIdList : List<UUID>) {
        processServiceQueueAction { rankRepository.joinToQueue(serviceQueueIdList) }
    }

    fun leaveFromAllServiceQueue() {
        val joinedQueueList = serviceQueue.filter {
            it.position != null
        }
        val serviceQueueIdList = joinedQueueList.map {
            it.id
        }
        leaveFromServiceQueue(serviceQueueIdList)
    }

    fun leaveFromServiceQueue(serviceQueueIdList : List<UUID>) {
        processServiceQueueAction { rankRepository.leaveFromQueue(serviceQueueIdList) }
    }

    open fun listItemLeaveActionClicked(serviceQueueId : UUID) {
        leaveFromServiceQueue(listOf(serviceQueueId))
    }


    /**
     * A Success whose data is not a RankDetailsResponse leaves the screen at Loading and changes
     * nothing else.
     */
    private fun processServiceQueueAction(action : (suspend () -> ScreenState)) {
        launch {
            sendState(Loading)
            val joinToQueueState = action()
            if (joinToQueueState is Success<*>) {
                val rankDetailsResponse = joinToQueueState.data as? RankDetailsResponse
                rankDetailsResponse?.let {
                    // The response's queues replace the cache, so the list and button count follow
                    // the server's view after the action.
                    processData(it.rank.serviceQueues)
                    if (!it.description.isNullOrEmpty()) _descriptionState.postValue(Success(it.description))
                }


            } else if (joinToQueueState is Empty) {
                _leaveFromRankState.postValue(Success(Unit))
            } else {
                // Clearing first means getServiceQueue returns an empty list while the error state
                // is shown.
                serviceQueue.clear()
                sendState(joinToQueueState)
            }
        }
    }

    private fun subscribeToDriverSettings() {
        launch {
            // Each settings emission replaces the stored settings and recomputes the button state
            // from the cached queues.
            driverRepository.observeDriverSettings().collect {
                settings = it
                // The count reflects the queues cached at the moment settings arrive; later queue
                // changes update it through processData.
                postButtonState(it)
            }
        }
    }

    private fun postButtonState(settings: DriverSettings) {
        // With positions [1, null, 4], the posted joined count is 2.
        val joinedQueueList = serviceQueue.filter {
            it.position != null
        }
        _buttonState.postValue(
            State.ButtonState(
                joinedQueueList.count(),
                settings.enableJoinRanks,
                settings.enableLeaveRanks
            )
        )
    }

    internal fun subscribeToRankUpdates() {
        launch {
            rankRepository.subscribeToRankUpdates().collect {
                processData(it)
            }
        }
    }

    private fun updateData() {
        launch {
            driverRepository.observeDriverStatus().collect {
                // This runs on every status emission, so each non-ONLINE value launches another
                // rank-update collector, and each ONLINE value starts another load.
                when(it) {
                    DriverStatus.ONLINE -> loadRankDetails()
                    else -> subscribeToRankUpdates()
                }
            }
        }
    }

   open fun bottomButtonsLeaveActionClicked() {
        leaveFromAllServiceQueue()
    }



    fun loadRankDetails() {
        launch {
            sendState(Loading)
            // With no fresh location fix, null is passed to the repository.
            val currentDriverLocation = LocationLiveData.freshValue?.asLatLng()
            val state = rankRepository.loadRankDetails(rankId, currentDriverLocation)

            if (state is Success<*>) {

                // A Success whose data is not a List yields null here, so the screen stays at
                // Loading.
                val serviceQueueList= state.data as? List<RankServiceQueue>

                serviceQueueList?.let {
                    processData(it)
                }

            } else {
                serviceQueue.clear()
                sendState(state)
            }
        }
    }

}
