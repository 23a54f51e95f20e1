/*
 * Shows the flight ETA for the current job and lets the driver ask for a refreshed ETA. Clicking
 * the update button calls FlightETAViewModel.updateEta(), and results come back through three
 * LiveData streams observed in onViewCreated. The state stream fills in the flight number and
 * formatted ETA, delayState sets the delay text or shows a confirmation toast, and buttonState
 * enables or disables the button.
 */
package com.telsaria.taxi.mobile.driver.ui.job.details

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.delegates.FragmentViewBindingProperty
import com.telsaria.taxi.mobile.driver.core.delegates.FragmentViewBinder
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.manager.showErrorDialogFragment
import com.telsaria.taxi.mobile.driver.core.ui.BaseFragment
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.ui.SingleClickAdapter
import com.telsaria.taxi.mobile.driver.core.utils.showToast
import com.telsaria.taxi.mobile.driver.databinding.FragmentJobDetailsFlightEtaBinding
import com.telsaria.taxi.mobile.driver.db.data.ArrivalInfo
import com.telsaria.taxi.mobile.driver.ui.job.details.vm.FlightETAViewModel
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.math.abs

/**
 * Partial UI for job details screen.
 *
 * Purpose:
 * Manage showing ETA of connected with current job flight
 *
 */
class FlightETAFragment : BaseFragment() {
    /**
     * The binding delegate below binds to the view inflated from this layout.
     */
    override fun getLayoutId() = R.layout.fragment__job_details_flight_eta

    /**
     * viewModels() scopes the view model to this fragment, so it survives configuration changes.
     */
    private val viewModel: FlightETAViewModel by viewModels()

    private val binding: FragmentJobDetailsFlightEtaBinding by FragmentViewBindingProperty(
            FragmentViewBinder(FragmentJobDetailsFlightEtaBinding::class.java)::bind)

    /**
     * Lazy because getString needs an attached context; a single formatter is built on first use
     * and reused.
     */
    private val simpleDateFormat: SimpleDateFormat by lazy {
        SimpleDateFormat(getString(R.string.common_time_format), Locale.getDefault())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The click only triggers the request; any result arrives through the observers below.
        binding.updateButton.setOnClickListener(object : SingleClickAdapter() {
            override fun onOneClick(v: View?) {
                Logger.v("on update eta click")
                viewModel.updateEta()
            }
        })

        // Observing with viewLifecycleOwner drops the observers when the view is destroyed, so
        // binding is not touched after that.
        viewModel.state.observe(viewLifecycleOwner) { screenState ->
            Logger.v("state = $screenState")
            when (screenState) {
                is ScreenState.Success<*> -> {
                    val data = screenState.data
                    // Success payloads of any other type are ignored, and other states leave the
                    // shown text unchanged.
                    if (data is ArrivalInfo) {
                        // fill arrival data
                        binding.flightNumberTextView.text = data.number
                        binding.etaDateTextView.text = simpleDateFormat.format(data.eta)
                    }
                }
            }
        }

        viewModel.delayState.observe(viewLifecycleOwner) { screenState ->
            when (screenState) {
                is ScreenState.Success<*> -> {
                    val data = screenState.data
                    if (data is Int) {
                        Logger.v("on delay update = $data min")
                        // The sign of the minute count picks the message: -15 gives the early
                        // format with 15, 20 gives the late format with 20, and 0 clears the text
                        // and shows a confirmation toast.
                        when {
                            data == 0 -> {
                                binding.delayTextView.text = null
                                requireActivity().showToast(getString(R.string.jobDetails_flightETAView_confirmedMsd))
                            }
                            (data < 0) -> {
                                binding.delayTextView.text =
                                        getString(R.string.jobDetails_flightETAView_flightDelayEarlyFormat, abs(data))
                            }
                            else -> {
                                binding.delayTextView.text =
                                        getString(R.string.jobDetails_flightETAView_flightDelayLateFormat, abs(data))
                            }
                        }
                    }
                }
                is ScreenState.Empty -> {
                    // An Empty state clears any delay shown earlier.
                    binding.delayTextView.text = null
                }
                is ScreenState.Error -> {
                    showErrorDialogFragment(screenState)
                }
            }
        }

        viewModel.buttonState.observe(viewLifecycleOwner) { enabled ->
            binding.updateButton.isEnabled = enabled
        }
    }
}
