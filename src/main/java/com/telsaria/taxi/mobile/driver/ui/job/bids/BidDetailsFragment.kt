/*
 * Shows the details of one bid in a sliding details screen and lets the driver place that bid. The
 * bid id is stored in the fragment arguments and handed to BidDetailsViewModel, whose state stream
 * fills the toolbar, the body sections and the bottom-sheet header through updateData. The action
 * button asks PlaceBidViewModel to place the bid. Outcomes from either view model are reported
 * back as a fragment result under REQUEST_KEY before the screen closes. updateData relies on the
 * header binding that initBottomSheetHeaderLayout sets.
 */
package com.telsaria.taxi.mobile.driver.ui.job.bids

import android.app.Activity
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.ui.SingleClickAdapter
import com.telsaria.taxi.mobile.driver.core.utils.clearFragmentStack
import com.telsaria.taxi.mobile.driver.core.utils.getColor
import com.telsaria.taxi.mobile.driver.core.utils.getDistanceFormatWithMeasure
import com.telsaria.taxi.mobile.driver.core.utils.is28Api
import com.telsaria.taxi.mobile.driver.core.utils.isTrue
import com.telsaria.taxi.mobile.driver.core.utils.mainActivity
import com.telsaria.taxi.mobile.driver.core.utils.provideBinding
import com.telsaria.taxi.mobile.driver.core.utils.showToast
import com.telsaria.taxi.mobile.driver.databinding.LayoutJobDetailsBottomSheetHeaderBinding
import com.telsaria.taxi.mobile.driver.db.data.BidDetails
import com.telsaria.taxi.mobile.driver.ui.job.BaseDetailsSlidingFragment
import com.telsaria.taxi.mobile.driver.ui.job.bids.vm.BidDetailsViewModel
import com.telsaria.taxi.mobile.driver.ui.job.bids.vm.BidDetailsViewModelFactory
import com.telsaria.taxi.mobile.driver.ui.job.bids.vm.PlaceBidViewModel
import java.util.UUID

class BidDetailsFragment : BaseDetailsSlidingFragment() {

    /**
     * Assigned only in initBottomSheetHeaderLayout. Because it is lateinit, reading it in
     * updateData before that inflation has happened throws.
     */
    private lateinit var bottomSheetHeaderBinding: LayoutJobDetailsBottomSheetHeaderBinding

    private val placeBidViewModel: PlaceBidViewModel by viewModels()

    /**
     * Reads the UUID that create() puts in the arguments. A fragment built without arguments makes
     * requireArguments throw, and a value that is not a UUID fails the cast.
     */
    private val viewModel: BidDetailsViewModel by viewModels {
        val bidId = requireArguments().getSerializable(ARG_BID_ID) as UUID
        BidDetailsViewModelFactory(bidId)
    }

    companion object {

        private const val ARG_BID_ID = "ARG_BID_ID"

        const val REQUEST_KEY = "BID_DETAILS_REQUEST"
        const val REQUEST_RESULT = "BID_DETAILS_REQUEST_RESULT"

        /**
         * Build the fragment through this method so the bid id is kept in the arguments bundle,
         * which the view model factory reads again after recreation.
         */
        fun create(bidId: UUID): BidDetailsFragment {
            val fragment = BidDetailsFragment()
            fragment.arguments = bundleOf(ARG_BID_ID to bidId)
            return fragment
        }
    }

    /**
     * A listener registered for REQUEST_KEY receives the code under REQUEST_RESULT. Every caller
     * in this class passes Activity.RESULT_OK, whether the load failed or the bid was placed or
     * taken.
     */
    private fun prepareFragmentResult(code: Int) {
        setFragmentResult(BidDetailsFragment.REQUEST_KEY, bundleOf(BidDetailsFragment.REQUEST_RESULT to code))
    }

    /**
     * The passenger list and price extras are always hidden for a bid. The account, vehicle,
     * special-instruction, wait-and-return and header price sections are shown only when the bid
     * carries data for them.
     */
    private fun updateData(bid: BidDetails) {
        with(baseSlidingBinding) {
            toolbarTitle.text = getString(R.string.jobSlidingDetailsFragment_number, bid.number)
            passengerListView.isVisible = false

            if (bid.accountName.isNullOrEmpty()) {
                accountView.isVisible = false
            } else {
                accountView.isVisible = true
                accountView.binding.accountNameTextView.text = bid.accountName
            }

            if (bid.vehicle == null) {
                vehicleView.isVisible = false
            } else {
                vehicleView.isVisible = true
                vehicleView.binding.vehicleInfoModel.text = bid.vehicle.model
                vehicleView.binding.vehicleInfoRegNumber.text = bid.vehicle.regNumber
            }

            stopListView.updateViews(bid.stops)
            specialInstructionsView.visibility = if (bid.specialInstructions.isNotEmpty()) {
                View.VISIBLE
            } else {
                View.GONE
            }
            // Visibility is set first and then checked, so updateViews runs only for non-empty
            // instructions.
            if (specialInstructionsView.visibility == View.VISIBLE) {
                specialInstructionsView.updateViews(bid.specialInstructions)
            }

            priceView.updatePriceViews(bid.driverPriceByStatus, bid.clientPriceByStatus, bid.paymentTypes)
            priceView.hideExtrasViews()
        }

        // The outline shadow colour setters exist only from API 28, so older devices keep the
        // default shadow.
        if (is28Api) {
            bottomSheetHeaderBinding.root.outlineAmbientShadowColor = ContextCompat.getColor(requireContext(), R.color.primary_color)
            bottomSheetHeaderBinding.root.outlineSpotShadowColor = ContextCompat.getColor(requireContext(), R.color.primary_color)
        }


        // Header
        bottomSheetHeaderBinding.dateTextView.text =
            if (bid.asap.isTrue()) {
                getString(R.string.common_asap)
            } else {
                dateFormat.format(bid.date)
            }
        bottomSheetHeaderBinding.serviceLuggageInfoView.updateView(
            bid.serviceName,
            bid.numberOfPassengers,
            bid.numberOfLargeBags,
            bid.numberOfRegularBags
        )
        // A null pickup distance shows the not-available text instead of a formatted distance. The
        // journey distance below follows the same rule.
        bottomSheetHeaderBinding.pickupDistanceTextView.text = if (bid.pickupDistance == null) {
            getString(R.string.common_na)
        } else {
            bid.pickupDistance.getDistanceFormatWithMeasure()
        }
        bottomSheetHeaderBinding.journeyDistanceTextView.text = if (bid.journeyDistance == null) {
            getString(R.string.common_na)
        } else {
            bid.journeyDistance.getDistanceFormatWithMeasure()
        }
        bottomSheetHeaderBinding.waitAndReturnLayout.visibility =
            if (bid.waitAndReturn) { View.VISIBLE } else { View.GONE }
        bottomSheetHeaderBinding.priceLayout.visibility =
            if (bid.driverPrice != null) { View.VISIBLE } else { View.GONE }
        // The price text is written only when driverPrice is non-null. Otherwise the layout is
        // hidden and its previous text is left unchanged.
        if (bottomSheetHeaderBinding.priceLayout.visibility == View.VISIBLE) {
            bottomSheetHeaderBinding.priceTextView.text = bid.driverPrice
        }
        // Only the first stop is passed for drawing. first() throws if the bid has an empty stop
        // list.
        drawRouteOnMap(listOf(bid.stops.first()), true)
    }

    override fun initActionButton() {
        with(baseSlidingBinding) {
            actionButtonImageView.setImageResource(R.drawable.ic_job_recycler_item_accept)
            actionButtonImageView.setColorFilter(
                actionButtonImageView.getColor(R.color.job_sliding_fragment_action_button_icon_tint),
                PorterDuff.Mode.SRC_IN
            )
            actionButtonTextView.text = getString(R.string.bidsRecyclerFragment_bidButton)
            actionButton.isVisible = true
            actionButton.setOnClickListener(
                object : SingleClickAdapter() {
                    override fun onOneClick(v: View?) {
                        // The id sent here comes from the details view model rather than from the
                        // arguments directly.
                        placeBidViewModel.placeBid(viewModel.bidId)
                    }
                }
            )
        }
    }

    override fun initBottomSheetHeaderLayout(): View? {
        val layout = View.inflate(requireContext(), R.layout.layout__job_details_bottom_sheet_header, null)
        bottomSheetHeaderBinding =
            provideBinding(layout)
        return layout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        baseSlidingBinding.toolbarLeftActionButton.setOnClickListener(
            object : SingleClickAdapter() {
                override fun onOneClick(v: View?) {
                    mainActivity().onBackPressed()
                }
            }
        )
        // Observing with viewLifecycleOwner stops these updates once the view is destroyed.
        viewModel.state.observe(viewLifecycleOwner) { state ->
            Logger.v("On bid details update state = $state")
            when (state) {
                is ScreenState.Loading -> showDetailsProgress()
                is ScreenState.Success<*> -> {
                    hideDetailsProgress()
                    // The safe cast drops data that is not BidDetails. In that case the progress
                    // indicator is hidden but the views are left as they were.
                    val details = state.data as? BidDetails
                    details?.let {
                        updateData(details)
                    }
                }
                is ScreenState.Empty,
                is ScreenState.Error -> {
                    // Empty and Error both close the screen. A non-empty error message is shown as
                    // it stands; otherwise, for example on Empty or on an Error with a null
                    // message, the generic load-failure text is shown.
                    if (state is ScreenState.Error &&
                        !state.msg.isNullOrEmpty()
                    ) {
                        showToast(state.msg)
                    } else {
                        showToast(R.string.bidsDetailsFragment_loadFailure)
                    }
                    prepareFragmentResult(Activity.RESULT_OK)
                    parentFragmentManager.popBackStack()
                }
                else -> {
                    // nothing
                }
            }
        }
        placeBidViewModel.state.observe(viewLifecycleOwner) { state ->
            Logger.v("on bid place state: state = $state")
            when (state) {
                is ScreenState.Loading -> showDetailsProgress()
                is ScreenState.Empty,
                is ScreenState.Error -> {
                    // A failed placement shows a toast and keeps the screen open, so the button
                    // can be pressed again.
                    hideDetailsProgress()
                    showToast(R.string.bidsRecyclerFragment_onPlaceBidFailure)
                }
                is ScreenState.Success<*> -> {
                    hideDetailsProgress()
                    // The Boolean result chooses how the screen is left. true means the bid was
                    // placed, so the whole full-screen back stack is cleared. false means the bid
                    // was taken, so only this fragment is popped. Data that is not a Boolean hides
                    // the progress indicator and sends no result.
                    val success = state.data as? Boolean
                    success?.let {
                        prepareFragmentResult(Activity.RESULT_OK)
                        if (success) {
                            showToast(R.string.bidsRecyclerFragment_onPlaceBidSuccess)
                            requireActivity().clearFragmentStack("FULLSCREEN_BACK_STACK_NAME")
                        } else {
                            showToast(R.string.bidsRecyclerFragment_onPlaceBidTaken)
                            parentFragmentManager.popBackStack()
                        }
                    }
                }
                else -> {
                    // nothing
                }
            }
        }
    }
}
