/*
 * Shows the details of one finished job on a sliding screen with a static route map, backed by a
 * view model keyed on a booking UUID kept in the fragment arguments. create() stores that UUID,
 * and the view model factory and the map fragment both read it back from the arguments.
 * onViewCreated observes the view model state: loading shows progress, error shows a toast and
 * goes back, the passenger-dialog state opens the passenger menu, and success fills the header and
 * body through updateJobDetailsViews. The bottom sheet header is inflated hidden and only shown
 * once a result arrives.
 */
package com.telsaria.taxi.mobile.driver.ui.job.history

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.injector.fragmentInjector
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.manager.showDialogFragment
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.ui.SingleClickAdapter
import com.telsaria.taxi.mobile.driver.core.utils.getColor
import com.telsaria.taxi.mobile.driver.core.utils.is28Api
import com.telsaria.taxi.mobile.driver.core.utils.mainActivity
import com.telsaria.taxi.mobile.driver.core.utils.provideBinding
import com.telsaria.taxi.mobile.driver.core.utils.showToast
import com.telsaria.taxi.mobile.driver.databinding.LayoutHistoryDetailsBottomSheetHeaderBinding
import com.telsaria.taxi.mobile.driver.db.data.JobHistoryDetails
import com.telsaria.taxi.mobile.driver.db.data.Passenger
import com.telsaria.taxi.mobile.driver.ui.job.BaseDetailsSlidingFragment
import com.telsaria.taxi.mobile.driver.ui.job.edit.PassengerMenuDialog
import com.telsaria.taxi.mobile.driver.ui.job.history.vm.JobHistoryDetailsViewModel
import com.telsaria.taxi.mobile.driver.ui.job.history.vm.JobHistoryDetailsViewModelFactory
import com.telsaria.taxi.mobile.driver.ui.map.StaticRouteMapFragment
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.UUID

open class JobHistoryDetailsFragment : BaseDetailsSlidingFragment() {

    /**
     * Set only in initBottomSheetHeaderLayout; updateBottomSheetHeaderVisibility and
     * updateJobDetailsViews read it, so they must run after that method.
     */
    private lateinit var bottomSheetHeaderBinding: LayoutHistoryDetailsBottomSheetHeaderBinding

    companion object {
        private const val ARG_BOOKING_ID = "ARG_BOOKING_ID"
        /**
         * Takes the instance from fragmentInjector and attaches the booking id under
         * ARG_BOOKING_ID, the key that viewModel and createMapFragment read back.
         */
        fun create(
            bookingId: UUID
        ): JobHistoryDetailsFragment {
            return fragmentInjector.jobHistoryDetailsFragment.apply {
                arguments = bundleOf(
                    ARG_BOOKING_ID to bookingId
                )
            }
        }
    }

    /**
     * The factory lambda runs on first access to viewModel; requireArguments throws if no
     * arguments were set, and the cast to UUID fails if the id is absent.
     */
    private val viewModel: JobHistoryDetailsViewModel by viewModels {
        val bookingId = requireArguments().getSerializable(ARG_BOOKING_ID) as UUID
        JobHistoryDetailsViewModelFactory(bookingId)
    }

    /**
     * This screen does not ask for the driver's current position; the same value is passed to the
     * map fragment.
     */
    override val driverPositionForMapRequired: Boolean
        get() = false

    /**
     * Lazy, so getString is only called on first use, when the fragment has a context.
     */
    override val dateFormat: SimpleDateFormat by lazy {
        SimpleDateFormat(
            getString(R.string.common_full_date_time_format),
            Locale.getDefault()
        )
    }

    /**
     * The map fragment is built for the same booking id as the view model.
     */
    override fun createMapFragment(): StaticRouteMapFragment =
        JobHistoryDetailsStaticRouteMapFragment.create(
            requireArguments().getSerializable(ARG_BOOKING_ID) as UUID,
            true,
            0,
            true,
            driverPositionForMapRequired,
            false
        )

    override fun initBottomSheetHeaderLayout(): View? {
        val view = View.inflate(
            requireContext(),
            R.layout.layout__history_details_bottom_sheet_header,
            null
        )
        bottomSheetHeaderBinding = provideBinding(view)

        // INVISIBLE rather than GONE keeps the header's space laid out while the details load.
        updateBottomSheetHeaderVisibility(View.INVISIBLE)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        baseSlidingBinding.toolbarLeftActionButton.apply {
            visibility = View.VISIBLE
            setImageResource(R.drawable.ic_ab_close)
            setOnClickListener(object : SingleClickAdapter() {
                override fun onOneClick(v: View?) {
                    mainActivity().onBackPressed()
                }
            })
        }
        // Observing with viewLifecycleOwner ties the observer to the view, so it stops when the
        // view is destroyed.
        viewModel.state.observe(viewLifecycleOwner) {
            Logger.v("state = $it")
            when {
                it is ScreenState.Loading -> {
                    showDetailsProgress()
                }
                it is ScreenState.Error -> {
                    hideDetailsProgress()
                    showToast(R.string.jobHistoryDetailsFragment_loadFailure)
                    mainActivity().onBackPressed()
                }
                // passengerDialogOpened lets the view model move off this state; LiveData hands
                // its latest value to new observers, so a state left in place could reopen the
                // dialog when the view is recreated.
                it is JobHistoryDetailsViewModel.PassengerDialog -> {
                    showDialogFragment(
                        PassengerMenuDialog.create(it.historyJob, it.passenger)
                    )
                    viewModel.passengerDialogOpened()
                }
                // The header is made visible before the data is applied. updateJobDetailsViews
                // then hides the as-directed, wait-and-return and price groups when they do not
                // apply. If the data is not a JobHistoryDetails, the header becomes visible but
                // nothing is filled.
                it is ScreenState.Success<*> -> {
                    hideDetailsProgress()
                    updateBottomSheetHeaderVisibility(View.VISIBLE)
                    val d = it.data as? JobHistoryDetails
                    if (d != null) {
                        updateJobDetailsViews(d)
                    }
                }
            }
        }
    }

    /**
     * Switches all five header groups together; open so subclasses can change which parts are
     * shown.
     */
    open fun updateBottomSheetHeaderVisibility(visibility: Int) {
        bottomSheetHeaderBinding.serviceLuggageInfoView.visibility = visibility
        bottomSheetHeaderBinding.dateLayout.visibility = visibility
        bottomSheetHeaderBinding.asDirectedLayout.visibility = visibility
        bottomSheetHeaderBinding.waitAndReturnLayout.visibility = visibility
        bottomSheetHeaderBinding.priceLayout.visibility = visibility
    }

    open fun updateJobDetailsViews(jobHistoryDetails: JobHistoryDetails) {
        baseSlidingBinding.apply {
            toolbarTitle.text = getString(R.string.jobSlidingDetailsFragment_number, jobHistoryDetails.number)
            // The click listener captures this jobHistoryDetails and passes it, with the tapped
            // passenger, to the view model.
            if (jobHistoryDetails.passengers.isNotEmpty()) {
                passengerListView.setActionButtonOnClickListener { _: View?, item: Passenger ->
                    viewModel.openPassengerDialog(jobHistoryDetails, item)
                }
                passengerListView.updateViews(jobHistoryDetails.passengers)
            } else {
                passengerListView.visibility = View.GONE
            }
            if (jobHistoryDetails.vehicle != null) {
                vehicleView.visibility = View.VISIBLE
                with(vehicleView.binding) {
                    vehicleInfoModel.text = jobHistoryDetails.vehicle.model
                    vehicleInfoRegNumber.text = jobHistoryDetails.vehicle.regNumber
                }
            } else {
                vehicleView.visibility = View.GONE
            }
            // Shows the account view only when the account exists and its name is neither null nor
            // empty.
            if (jobHistoryDetails.account?.name.isNullOrEmpty().not()) {
                accountView.visibility = View.VISIBLE
                accountView.binding.accountNameTextView.text = jobHistoryDetails.account?.name
            } else {
                accountView.visibility = View.GONE
            }
            if (jobHistoryDetails.specialInstructions.isNotEmpty()) {
                specialInstructionsView.updateViews(jobHistoryDetails.specialInstructions)
            } else {
                specialInstructionsView.visibility = View.GONE
            }
            // Amounts and payment types are always passed; the extras section is shown or hidden
            // separately below.
            priceView.updatePriceViews(
                jobHistoryDetails.price.driverPriceAmount,
                jobHistoryDetails.price.clientPriceAmount,
                jobHistoryDetails.price.paymentTypes
            )
            if (jobHistoryDetails.price.extras.isNotEmpty()) {
                priceView.updateExtrasViews(jobHistoryDetails.price)
            } else {
                priceView.hideExtrasViews()
            }
            stopListView.updateViews(jobHistoryDetails.stops)

            bottomSheetHeaderBinding.dateTextView.text = dateFormat.format(jobHistoryDetails.date)
            val service = jobHistoryDetails.service
            bottomSheetHeaderBinding.serviceLuggageInfoView.updateView(
                service?.name,
                jobHistoryDetails.numberOfPassengers,
                jobHistoryDetails.numberOfLargeBags,
                jobHistoryDetails.numberOfRegularBags
            )
            // Visible only when as-directed minutes are present. The check below relies on this,
            // so the `!!` cannot hit null.
            bottomSheetHeaderBinding.asDirectedLayout.visibility = if (jobHistoryDetails.asDirectedMinutes != null) {
                View.VISIBLE
            } else {
                View.GONE
            }
            if (bottomSheetHeaderBinding.asDirectedLayout.visibility == View.VISIBLE) {
                // Splits the minutes into hours and remaining minutes, e.g. 135 gives 2 and 15.
                bottomSheetHeaderBinding.asDirectedActualTimeTextView.text =
                    resources.getString(R.string.common_time, jobHistoryDetails.asDirectedMinutes!! / 60, jobHistoryDetails.asDirectedMinutes % 60)
            }
            bottomSheetHeaderBinding.waitAndReturnLayout.visibility = if (jobHistoryDetails.waitAndReturn) {
                View.VISIBLE
            } else {
                View.GONE
            }
            // The driver price wins over the client price; if neither is present, the price group
            // is hidden.
            if (jobHistoryDetails.price.driverPrice != null) {
                bottomSheetHeaderBinding.priceLayout.visibility = View.VISIBLE
                bottomSheetHeaderBinding.priceTextView.text = jobHistoryDetails.price.driverPrice
            } else if (jobHistoryDetails.price.clientPrice != null) {
                bottomSheetHeaderBinding.priceLayout.visibility = View.VISIBLE
                bottomSheetHeaderBinding.priceTextView.text = jobHistoryDetails.price.clientPrice
            } else {
                bottomSheetHeaderBinding.priceLayout.visibility = View.GONE
            }

            // Outline shadow colours exist on views only from API 28, hence the version check.
            if (is28Api) {
                bottomSheetHeaderBinding.root.outlineAmbientShadowColor = bottomSheetHeaderBinding.root.getColor(R.color.primary_color)
                bottomSheetHeaderBinding.root.outlineSpotShadowColor = bottomSheetHeaderBinding.root.getColor(R.color.primary_color)
            }
        }
        // The route is drawn from the same stops as the stop list, after all views are filled.
        drawRouteOnMap(jobHistoryDetails.stops, false)
    }
}
