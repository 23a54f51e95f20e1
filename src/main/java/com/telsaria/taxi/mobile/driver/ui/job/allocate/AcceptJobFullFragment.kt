/*
 * Shows a full-screen offer for one booking: it embeds a job details child fragment and wires the
 * accept and decline buttons to AcceptJobViewModel. The fragment only observes the view model's
 * LiveData streams. The acceptance timer drives countdowns on a progress bar and on the button
 * that matches the timeout action. Booking settings decide whether decline is offered, and the
 * request state switches between progress and error dialogs. When that state reports DeclineJob, a
 * reason dialog opens, and its result comes back through a listener registered in onCreate, which
 * passes it to the view model.
 */
package com.telsaria.taxi.mobile.driver.ui.job.allocate

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.doOnPreDraw
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import com.telsaria.taxi.mobile.driver.core.delegates.FragmentViewBinder
import com.telsaria.taxi.mobile.driver.core.delegates.FragmentViewBindingProperty
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.manager.showDialogFragment
import com.telsaria.taxi.mobile.driver.core.manager.showErrorDialogFragment
import com.telsaria.taxi.mobile.driver.core.ui.BaseFragment
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.ui.SystemBackController
import com.telsaria.taxi.mobile.driver.core.utils.addIfNull
import com.telsaria.taxi.mobile.driver.core.utils.hideProgress
import com.telsaria.taxi.mobile.driver.core.utils.isLandscapeMode
import com.telsaria.taxi.mobile.driver.core.utils.isRtl
import com.telsaria.taxi.mobile.driver.core.utils.jobActionButtonsClickListener
import com.telsaria.taxi.mobile.driver.core.utils.mainActivity
import com.telsaria.taxi.mobile.driver.core.utils.showProgress
import com.telsaria.taxi.mobile.driver.core.utils.viewModelFactory
import com.telsaria.taxi.mobile.driver.databinding.FragmentAcceptJobFullBinding
import com.telsaria.taxi.mobile.driver.db.data.Booking
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.ui.job.allocate.vm.AcceptJobViewModel
import com.telsaria.taxi.mobile.driver.ui.job.details.JobDetailsFragment
import com.telsaria.taxi.mobile.driver.ui.job.reasons.SelectDeclineReasonDialog
import java.util.UUID
import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
class AcceptJobFullFragment : BaseFragment(), SystemBackController {

    companion object {

        private const val ARG_BOOKING_ID = "ARG_BOOKING_ID"
        private const val SELECT_DECLINE_REASON_REQUEST_KEY = "SELECT_DECLINE_REASON_REQUEST_KEY"

        /**
         * The UUID is stored as a Serializable argument. The view model factory casts it back, so
         * a fragment not built through create fails on first viewModel access, because
         * requireArguments throws.
         */
        fun create(bookingId: UUID) = AcceptJobFullFragment().apply {
            arguments = bundleOf(ARG_BOOKING_ID to bookingId)
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment__accept_job_full

    /**
     * The view model is built lazily, so the booking id is read from arguments only when viewModel
     * is first touched.
     */
    private val viewModel by viewModels<AcceptJobViewModel> {
        viewModelFactory {
            AcceptJobViewModel(bookingId = requireArguments().getSerializable(ARG_BOOKING_ID) as UUID)
        }
    }

    private val binding: FragmentAcceptJobFullBinding by FragmentViewBindingProperty(
        FragmentViewBinder(FragmentAcceptJobFullBinding::class.java)::bind
    )

    /**
     * The dialog gets the same request key that onCreate listens on, which is how its result
     * reaches declineJobByDriverWithReason.
     */
    private fun showSelectDeclineReasonDialog(bookingId: UUID) {
        showDialogFragment(
            fragment = this,
            dialog = SelectDeclineReasonDialog.create(
                bookingId = bookingId,
                requestKey = SELECT_DECLINE_REASON_REQUEST_KEY
            )
        )
    }

    /**
     * Offers get an offer-specific label, while other bookings reuse the simple accept screen's
     * string.
     */
    private fun updateAcceptButtonText(booking: Booking) {
        binding.acceptButton.setText(
            if (booking.isOffer()) R.string.acceptJobFullFragment_offer_acceptButton
            else R.string.acceptJobSimpleFragment_acceptButton
        )
    }

    /**
     * Back only collapses the details child; if the container holds any other fragment, nothing
     * happens here.
     */
    override fun onBackPressed() {
        val fragment = childFragmentManager.findFragmentById(R.id.fragmentContainer)
        if (fragment is JobDetailsFragment) {
            fragment.collapse()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The dialog's result counts as approved only when REQUEST_RESULT equals RESULT_OK, which
        // is -1. A missing key reads as 0 and is ignored. The booking id is taken from the result
        // bundle rather than from viewModel.bookingId.
        setFragmentResultListener(SELECT_DECLINE_REASON_REQUEST_KEY) { _, result ->
            val isApproved = result.getInt("REQUEST_RESULT") == Activity.RESULT_OK
            if (isApproved) {
                viewModel.declineJobByDriverWithReason(
                    bookingId = result.getSerializable(ARG_BOOKING_ID) as UUID,
                    declineReason = result.getString("ARG_REASON")
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The details child is created in offer mode for the same booking id the view model holds.
        childFragmentManager.addIfNull(
            containerId = R.id.fragmentContainer,
            fragment = JobDetailsFragment.create(isOfferMode = true, bookingId = viewModel.bookingId)
        )

        if (isLandscapeMode()) {
            // Pad the map on the side occupied by the details container
            binding.fragmentContainer.doOnPreDraw {
                // doOnPreDraw runs after layout, so the width is measured by now. For example, a
                // 400px sheet gives left padding 400 in LTR and right padding 400 in RTL, keeping
                // the route visible beside the sheet.
                val jobDetailsSheetWidth = binding.fragmentContainer.width
                mainActivity().mapFragment?.setMapPadding(
                    left = if (isRtl()) 0 else jobDetailsSheetWidth,
                    top = 0,
                    right = if (isRtl()) jobDetailsSheetWidth else 0,
                    bottom = 0
                )
            }
        }

        binding.acceptButton.jobActionButtonsClickListener {
            Logger.v("Accept job button click")
            viewModel.acceptJobByDriver()
        }

        // Stopping runs only while animating, and starting only while idle. Repeated
        // TimerInProgress emissions therefore do not restart the countdowns.
        viewModel.acceptanceTimeState.observe(viewLifecycleOwner) { timerState ->
            if (timerState is AcceptJobViewModel.TimerState.TimerStopped) {
                if (binding.countdownProgressBar.isAnimating()) {
                    binding.countdownProgressBar.stopCountdown()
                    binding.declineButton.stopCountdown()
                    binding.acceptButton.stopCountdown()
                }
            } else if (timerState is AcceptJobViewModel.TimerState.TimerInProgress) {
                if (!binding.countdownProgressBar.isAnimating()) {
                    binding.countdownProgressBar.startCountdown(
                        timerState.acceptanceTimeout,
                        timerState.timeLeft
                    )

                    // Only the button whose action fires on timeout shows a countdown. For any
                    // other action, return@observe leaves just the progress bar animating.
                    when (timerState.timeoutAction) {
                        Booking.Settings.Acceptance.TimeoutAction.ACCEPT -> binding.acceptButton.startCountdown(
                            timerState.acceptanceTimeout,
                            timerState.timeLeft
                        )
                        Booking.Settings.Acceptance.TimeoutAction.DECLINE -> binding.declineButton.startCountdown(
                            timerState.acceptanceTimeout,
                            timerState.timeLeft
                        )
                        else -> return@observe
                    }
                }
            }
        }

        // When decline is not allowed, the button is hidden and never receives a click listener.
        viewModel.bookingSettings.observe(viewLifecycleOwner) { bookingSettings ->
            if (bookingSettings.decline.allowed) {
                binding.declineButton.jobActionButtonsClickListener {
                    Logger.v("Decline job button click")
                    viewModel.declineJobByDriver()
                }
            } else {
                binding.declineButton.isVisible = false
            }

        }

        viewModel.state.observe(viewLifecycleOwner) { state ->
            Logger.v("state = $state")
            // Only a Success state carrying a Booking updates the views. The map route is drawn to
            // the booking's first stop alone.
            if (state is ScreenState.Success<*>) {
                (state.data as? Booking)?.let { booking ->
                    Logger.v("Update booking details views")
                    updateAcceptButtonText(booking)
                    mainActivity().mapFragment?.createStaticRoute(listOf(booking.firstStop))
                }
            }
        }

        // App events are marked handled at once; this screen shows nothing for them.
        viewModel.appEventState.observe(viewLifecycleOwner) { state ->
            if (state is AcceptJobViewModel.State.AppEventState) {
                viewModel.eventHandled(state.messageIds)
            }
        }

        viewModel.acceptRequestState.observe(viewLifecycleOwner) { state ->
            Logger.v("state = $state")
            // Progress is hidden on Empty, Success and Error alike. Error also shows a
            // status-change failure dialog.
            if (state is ScreenState.Loading) {
                showProgress()
            } else if (state is ScreenState.Empty || state is ScreenState.Success<*>) {
                hideProgress()
            } else if (state is ScreenState.Error) {
                hideProgress()
                showErrorDialogFragment(
                    state,
                    R.string.mainFragment_changeBookingStatusFailed
                )
            } else if (state is AcceptJobViewModel.State.DeclineJob) {
                showSelectDeclineReasonDialog(bookingId = viewModel.bookingId)
            }
        }
    }
}
