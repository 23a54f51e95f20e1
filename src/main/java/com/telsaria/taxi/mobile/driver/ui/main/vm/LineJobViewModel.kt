/*
 * Turns a driver's line job request into screen states on a one-shot event stream.
 * sendLineJobRequest first reads the last known location and stops with a location error if there
 * is none. Otherwise it emits Loading and continues in a coroutine. If a service is given, it
 * sends a create request for it. If not, it loads the available services and then reports that
 * there are none, offers the list, or requests the only one directly.
 */
package com.telsaria.taxi.mobile.driver.ui.main.vm

import android.location.Location
import com.hadilq.liveevent.LiveEvent
import com.telsaria.taxi.mobile.driver.core.location.LocationLiveData
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.vm.BaseViewModel
import com.telsaria.taxi.mobile.driver.db.data.LineJobService
import com.telsaria.taxi.mobile.driver.repository.lineJobRepository

class LineJobViewModel : BaseViewModel() {

  override val _state: LiveEvent<ScreenState> by lazy { LiveEvent<ScreenState>() }

  fun sendLineJobRequest(service: LineJobService? = null) {
    Logger.d("Send line job request")
    val currentLocation = LocationLiveData.value
    if (currentLocation == null) {
      sendState(State.LineJobRequestLocationError)
      return
    }
    sendState(ScreenState.Loading)
    launch {
      if (service != null) {
        val result = lineJobRepository.sendCreateRequest(service.id, currentLocation)
        sendState(result)
      } else {
        var result = lineJobRepository.loadAvailableServices(currentLocation)
        // Results that are not Success, such as errors, reach sendState unchanged.
        if (result is ScreenState.Success<*>) {
          // The safe cast yields null when data is not a List, and that case is then reported as
          // empty.
          val availableServices = result.data as? List<LineJobService>
          // For example, 0 services gives Empty, 3 services give the list, and 1 service gives a
          // create request.
          result = if (availableServices.isNullOrEmpty()) {
            State.LoadAvailableServicesEmpty
          } else if (availableServices.size != 1) {
            State.LoadAvailableServicesSuccess(availableServices)
          } else {
            // A single available service is requested right away
            lineJobRepository.sendCreateRequest(availableServices[0].id, currentLocation)
          }
        }
        sendState(result)
      }
    }
  }

  fun showConfirmationDialog() {
    sendState(State.LineJobConfirmation)
  }

  sealed class State : ScreenState() {
    class LoadAvailableServicesSuccess(val services: List<LineJobService>) : State()
    object LoadAvailableServicesEmpty : State()
    object LineJobRequestLocationError : State()
    object LineJobConfirmation : State()
  }
}
