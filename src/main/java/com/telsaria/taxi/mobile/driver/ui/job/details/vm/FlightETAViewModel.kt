/*
 * Keeps a flight ETA screen in step with the driver's current booking. The init collector stores
 * each new booking, resets the screen and button, and passes the arrival info on. updateEta uses
 * that stored booking to sync the ETA through the repository and then starts a cooldown; it does
 * nothing until the first booking arrives.
 */
package com.telsaria.taxi.mobile.driver.ui.job.details.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.hadilq.liveevent.LiveEvent
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.utils.isFalse
import com.telsaria.taxi.mobile.driver.core.vm.BaseViewModel
import com.telsaria.taxi.mobile.driver.db.data.Booking
import com.telsaria.taxi.mobile.driver.repository.bookingRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.filterNotNull

class FlightETAViewModel : BaseViewModel() {

  private val _delayState = LiveEvent<ScreenState>()
  val delayState: LiveData<ScreenState> = _delayState

  private val _buttonState = MutableLiveData<Boolean>()
  val buttonState: LiveData<Boolean> = _buttonState

  private var syncFlightEtaJob: Job? = null

  private var booking: Booking? = null

  init {
    launch {
      // React only when the current job's arrival info changes
      bookingRepository.observeCurrentJob()
          .filterNotNull()
          .distinctUntilChangedBy { it.arrivalInfo }
          .collect { job ->
            booking = job
            setDefaultState()
            job.arrivalInfo?.let {
              sendState(ScreenState.Success(it))
            }
          }
    }
  }

  private fun setDefaultState() {
    // Cancelling here stops a sync or cooldown started for old arrival info from posting after the
    // reset.
    syncFlightEtaJob?.cancel()
    _delayState.postValue(ScreenState.Empty)
    _buttonState.postValue(true)
  }

  fun updateEta() {
    val booking = booking ?: return
    // A tap while the previous sync or cooldown job is active is ignored.
    if (syncFlightEtaJob?.isActive.isFalse()) {
      syncFlightEtaJob = launch {
        booking.arrivalInfo?.let {
          val result = bookingRepository.syncFlightEta(booking.id, it)
          _delayState.postValue(result)
        }

        // Keep the button disabled until the next check is allowed
        _buttonState.postValue(false)
        delay(booking.checkEtaPeriodMinutes())
        _buttonState.postValue(true)
      }
    }
  }
}
