/*
 * Turns each current-job emission into one widget state for the job details layout and sends it
 * through the view model's state stream. A null job, or a job that matches no rule, clears the
 * widget.
 */
package com.telsaria.taxi.mobile.driver.ui.job.details.vm

import com.hadilq.liveevent.LiveEvent
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.utils.isPortraitMode
import com.telsaria.taxi.mobile.driver.core.vm.BaseViewModel
import com.telsaria.taxi.mobile.driver.repository.bookingRepository
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import java.util.UUID

class WidgetLayoutViewModel : BaseViewModel() {

    override val _state by lazy { LiveEvent<ScreenState>() }

    init {
        launch {
            bookingRepository.observeCurrentJob()
                .map {
                    // Branch order sets priority: a new, seen or offered job with allocation info
                    // shows the accept widget even when ETA checks or the taximeter are also
                    // allowed.
                    when {
                        it == null -> ScreenState.Empty
                        it.status.isNewOrSeenOrOffered() && it.allocationInfoAvailable() -> {
                            State.AcceptWidget(it.id)
                        }
                        it.allowCheckEta() -> {
                            State.FlightETAWidget
                        }
                        // Orientation is read only when a job is emitted, so rotating alone does
                        // not re-evaluate this.
                        it.isVirtualTaximeterEnable() && isPortraitMode() -> {
                            State.TaximeterWidget
                        }
                        else -> ScreenState.Empty
                    }
                }
                .distinctUntilChanged()
                .collect { state ->
                    sendState(state)
                }
        }
    }

    sealed class State : ScreenState() {
        object FlightETAWidget : State()
        object TaximeterWidget : State()
        /**
         * Not a data class, so distinctUntilChanged treats each new AcceptWidget as a change, even
         * for the same bookingId, while repeated object states are suppressed.
         */
        class AcceptWidget(val bookingId: UUID) : State()
    }

}
