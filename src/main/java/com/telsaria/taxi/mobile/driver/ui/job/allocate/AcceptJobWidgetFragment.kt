/*
 * Shows the accept-job countdown and taximeter for one booking, fed by a view model that lives in
 * the grandparent fragment's store. The create method stores the booking id in the arguments, and
 * the view model factory reads it back. onViewCreated attaches three observers tied to the view
 * lifecycle: the timer state drives the progress bar, a successful booking state refreshes the
 * taximeter, and app events are passed back to the view model.
 */
package com.telsaria.taxi.mobile.driver.ui.job.allocate

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.delegates.FragmentViewBinder
import com.telsaria.taxi.mobile.driver.core.delegates.FragmentViewBindingProperty
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.ui.BaseFragment
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.utils.viewModelFactory
import com.telsaria.taxi.mobile.driver.databinding.FragmentJobDetailsAcceptTaximeterBinding
import com.telsaria.taxi.mobile.driver.db.data.Booking
import com.telsaria.taxi.mobile.driver.db.data.TaximeterData
import com.telsaria.taxi.mobile.driver.ui.job.allocate.vm.AcceptJobViewModel
import kotlinx.coroutines.ExperimentalCoroutinesApi
import java.util.UUID

@ExperimentalCoroutinesApi
class AcceptJobWidgetFragment : BaseFragment() {

    companion object {
        private const val ARG_BOOKING_ID = "ARG_BOOKING_ID"

        /**
         * The id is stored as a Serializable, and the factory casts it to a non-null UUID, so a
         * null id fails when the view model is first built.
         */
        fun create(bookingId: UUID?): AcceptJobWidgetFragment {
            val fragment = AcceptJobWidgetFragment()
            fragment.arguments = bundleOf(ARG_BOOKING_ID to bookingId)
            return fragment
        }
    }

    // The view model is shared through the grandparent fragment's store
    private val viewModel by viewModels<AcceptJobViewModel>(
        ownerProducer = { requireParentFragment().requireParentFragment() },
        factoryProducer = {
            viewModelFactory {
                // The factory runs only if the grandparent's store has no AcceptJobViewModel yet;
                // otherwise the existing instance, with its own booking, is reused.
                AcceptJobViewModel(requireArguments().getSerializable(ARG_BOOKING_ID) as UUID)
            }
        }
    )
    private val binding by FragmentViewBindingProperty(
        FragmentViewBinder(FragmentJobDetailsAcceptTaximeterBinding::class.java)::bind
    )

    override fun getLayoutId() = R.layout.fragment__job_details_accept_taximeter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.acceptanceTimeState.observe(viewLifecycleOwner) { timerState ->
            when (timerState) {
                is AcceptJobViewModel.TimerState.TimerStopped -> {
                    // The isAnimating checks make repeated emissions harmless, so a stop only acts
                    // on a running countdown.
                    if (binding.countdownProgressBar.isAnimating())
                        binding.countdownProgressBar.stopCountdown()
                }
                is AcceptJobViewModel.TimerState.TimerInProgress -> {
                    // A countdown already running keeps going and ignores newer timeLeft values.
                    // Only an idle bar is started from timeout and remaining time.
                    if (!binding.countdownProgressBar.isAnimating())
                        binding.countdownProgressBar.startCountdown(timerState.acceptanceTimeout, timerState.timeLeft)
                }
            }
        }
        viewModel.state.observe(viewLifecycleOwner) { screenState ->
            Logger.v("state = $screenState")
            // States other than Success, or data that is not a Booking, leave the taximeter
            // unchanged.
            if (screenState is ScreenState.Success<*>) {
                (screenState.data as? Booking)?.let { booking ->
                    binding.taximeterView.update(
                        TaximeterData.from(
                            booking.allocationInfo,
                            booking.price?.getDriverPrice(booking.status)?.price
                        )
                    )
                }
            }
        }
        viewModel.appEventState.observe(viewLifecycleOwner) { appEvent ->
            if (appEvent is AcceptJobViewModel.State.AppEventState) {
                // Only AppEventState values are acknowledged, by passing their message ids back;
                // other event values are ignored.
                viewModel.eventHandled(appEvent.messageIds)
            }
        }
    }
}
