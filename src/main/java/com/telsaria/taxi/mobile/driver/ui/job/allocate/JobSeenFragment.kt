/*
 * Shows a job-seen screen whose confirm button and progress bar run a shared countdown. The
 * booking UUID goes into the fragment arguments through create, and the view model reads it back
 * when first accessed. A confirm click goes to the view model, while three LiveData streams drive
 * the view: app events are reported back as handled, timer states start or stop both countdowns,
 * and request states toggle the progress indicator or show an error dialog. Back presses are
 * swallowed.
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
import com.telsaria.taxi.mobile.driver.core.manager.showErrorDialogFragment
import com.telsaria.taxi.mobile.driver.core.ui.BaseFragment
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.ui.SingleClickAdapter
import com.telsaria.taxi.mobile.driver.core.ui.SystemBackController
import com.telsaria.taxi.mobile.driver.core.utils.hideProgress
import com.telsaria.taxi.mobile.driver.core.utils.showProgress
import com.telsaria.taxi.mobile.driver.core.utils.viewModelFactory
import com.telsaria.taxi.mobile.driver.databinding.FragmentJobSeenBinding
import com.telsaria.taxi.mobile.driver.ui.job.allocate.vm.JobSeenViewModel
import java.util.UUID
import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
class JobSeenFragment : BaseFragment(), SystemBackController {

    companion object {
        private const val ARG_BOOKING_ID = "ARG_BOOKING_ID"

        fun create(bookingId: UUID): JobSeenFragment {
            return JobSeenFragment().apply {
                // The UUID is stored as a Serializable and cast back in the view model factory, so
                // the fragment must be built through create.
                arguments = bundleOf(ARG_BOOKING_ID to bookingId)
            }
        }
    }

    private val binder: FragmentViewBinder<FragmentJobSeenBinding>
        = FragmentViewBinder(FragmentJobSeenBinding::class.java)
    private val binding: FragmentJobSeenBinding
        by FragmentViewBindingProperty({ fragment -> binder.bind(fragment) })

    private val viewModel: JobSeenViewModel by viewModels {
        viewModelFactory {
            // Runs only on first access to viewModel; requireArguments throws if no arguments were
            // set.
            JobSeenViewModel(requireArguments().getSerializable(ARG_BOOKING_ID) as UUID)
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment__job_seen

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.confirmButton.setOnClickListener(object : SingleClickAdapter() {
            override fun onOneClick(view: View?) {
                Logger.v("Job seen confirm button click")
                viewModel.confirmJobSeen()
            }
        })

        viewModel.state.observe(viewLifecycleOwner) { state ->
            when (state) {
                is JobSeenViewModel.State.AppEventState -> {
                    // Each app event is acknowledged with its message ids.
                    viewModel.eventHandled(state.messageIds)
                }
            }
        }

        viewModel.jobSeenTimerState.observe(viewLifecycleOwner) { timerState ->
            when (timerState) {
                is JobSeenViewModel.TimerState.TimerStopped -> {
                    // The bar's animation state guards both views, so the button is stopped only
                    // together with the bar.
                    if (binding.countdownProgressBar.isAnimating()) {
                        binding.countdownProgressBar.stopCountdown()
                        binding.confirmButton.stopCountdown()
                    }
                }
                is JobSeenViewModel.TimerState.TimerInProgress -> {
                    // Skipping while the bar already animates keeps repeated in-progress emissions
                    // from restarting a running countdown; timeLeft lets a new view resume part
                    // way through.
                    if (!binding.countdownProgressBar.isAnimating()) {
                        binding.confirmButton.startCountdown(timerState.initialTimeOut, timerState.timeLeft)
                        binding.countdownProgressBar.startCountdown(timerState.initialTimeOut, timerState.timeLeft)
                    }
                }
            }
        }

        viewModel.seenRequestState.observe(viewLifecycleOwner) { state ->
            val isLoading = state is ScreenState.Loading
            if (isLoading) {
                showProgress()
            } else if (state is ScreenState.Error) {
                showErrorDialogFragment(state, R.string.mainFragment_changeBookingStatusFailed)
            }
            // Any state other than Loading, errors included, clears the progress indicator after
            // the dialog is requested.
            if (!isLoading) hideProgress()
        }
    }

    override fun onBackPressed() {
        // Back press is ignored on this screen
    }
}
