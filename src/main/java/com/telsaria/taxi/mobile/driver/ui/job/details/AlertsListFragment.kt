/*
 * Shows a vertical stack of alert banners for a job's details, each appearing or disappearing as
 * the parent's AlertsViewModel publishes new LiveData values. The fragment builds a bare vertical
 * LinearLayout, and every observer finds its banner by an AlertType view tag, adding it when
 * needed and removing it otherwise, so each alert kind is shown at most once. Simple text banners
 * go through addAlertIfNull. The as-directed banner is inflated from a binding kept in a field,
 * refreshed on every successful emission and released in onDestroyView. Banners stack in the order
 * they first appear, not in enum order.
 */
package com.telsaria.taxi.mobile.driver.ui.job.details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.manager.showDialogFragment
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.ui.SingleClickAdapter
import com.telsaria.taxi.mobile.driver.databinding.ViewJobDetailsAlertAsDirectedBinding
import com.telsaria.taxi.mobile.driver.ui.job.details.views.BaseAlertView
import com.telsaria.taxi.mobile.driver.ui.job.details.vm.AlertsViewModel
import com.telsaria.taxi.mobile.driver.ui.job.edit.EditAsDirectedTimeDialog

class AlertsListFragment : Fragment() {

    /**
     * Scoped to the parent fragment so this list shares one AlertsViewModel instance with it;
     * requireParentFragment throws if this fragment is not hosted inside another fragment.
     */
    private val viewModel: AlertsViewModel by viewModels({ requireParentFragment() })
    /**
     * Non-null only while the as-directed banner exists on the current view; cleared in
     * onDestroyView so the binding does not hold views after they are destroyed.
     */
    private var asDirectedLayoutBinding: ViewJobDetailsAlertAsDirectedBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // No XML layout is used: the container starts empty and the observers fill it with
        // children.
        return LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        asDirectedLayoutBinding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast holds because onCreateView always returns a LinearLayout.
        val rootView: ViewGroup = view as ViewGroup
        // Each boolean observer follows one pattern: true adds the banner unless one with the same
        // tag is already shown, so repeated true values change nothing, and false removes it.
        viewModel.pickupEarly.observe(
            viewLifecycleOwner,
            { isEarlyForPickup ->
                if (isEarlyForPickup) {
                    addAlertIfNull(
                        rootView, AlertType.TOO_EARLY_TO_PICKUP,
                        R.drawable.ic_eta,
                        R.string.jobDetails_alertBox_timeToPickup_early,
                        BaseAlertView.AlertState.NOTIFICATION
                    )
                } else {
                    // Removing when no banner is present is a no-op because of the safe call.
                    rootView.findViewWithTag<View>(AlertType.TOO_EARLY_TO_PICKUP)?.let {
                        rootView.removeView(it)
                    }
                }
            }
        )
        // Independent of the early alert, so if the view model reports both as true, both banners
        // are shown at once.
        viewModel.pickupLate.observe(
            viewLifecycleOwner,
            { isLateForPickup ->
                if (isLateForPickup) {
                    addAlertIfNull(
                        rootView, AlertType.TOO_LATE_TO_PICKUP,
                        R.drawable.ic_eta,
                        R.string.jobDetails_alertBox_timeToPickup_late,
                        BaseAlertView.AlertState.WARNING
                    )
                } else {
                    rootView.findViewWithTag<View>(AlertType.TOO_LATE_TO_PICKUP)?.let {
                        rootView.removeView(it)
                    }
                }
            }
        )
        viewModel.destinationUnknown.observe(
            viewLifecycleOwner,
            { isDestinationUnknown ->
                if (isDestinationUnknown) {
                    addAlertIfNull(
                        rootView, AlertType.DESTINATION_UNKNOWN,
                        R.drawable.ic_destination_unknown,
                        R.string.jobDetails_alertBox_destinationUnknown,
                        BaseAlertView.AlertState.INFO
                    )
                } else {
                    rootView.findViewWithTag<View>(AlertType.DESTINATION_UNKNOWN)?.let {
                        rootView.removeView(it)
                    }
                }
            }
        )
        // No icon is passed, so setIcon is never called for this banner.
        viewModel.waitAndReturn.observe(
            viewLifecycleOwner,
            { waitAndReturn ->
                if (waitAndReturn) {
                    addAlertIfNull(
                        rootView, AlertType.WAIT_AND_RETURN,
                        null,
                        R.string.jobDetails_alertBox_waitAndReturn,
                        BaseAlertView.AlertState.INFO
                    )
                } else {
                    rootView.findViewWithTag<View>(AlertType.WAIT_AND_RETURN)?.let {
                        rootView.removeView(it)
                    }
                }
            }
        )
        viewModel.asDirected.observe(
            viewLifecycleOwner,
            { uiState ->
                Logger.v("as directed state = $uiState")
                // Any state other than Success, such as loading or empty, removes the as-directed
                // banner.
                if (uiState is ScreenState.Success<*>) {
                    // Inflation and attachment happen only when no tagged banner exists; later
                    // Success emissions reuse the stored binding and only update its views.
                    if (rootView.findViewWithTag<View>(AlertType.AS_DIRECTED) == null) {
                        asDirectedLayoutBinding =
                            ViewJobDetailsAlertAsDirectedBinding.inflate(LayoutInflater.from(requireContext()), rootView, true).apply {
                                // The tag lets this banner be found again by the lookup above and
                                // by the removal branch below.
                                root.tag = AlertType.AS_DIRECTED
                            }
                    }
                    // Data of any other type leaves the banner as inflated, with no text or
                    // visibility updates.
                    val data = uiState.data
                    if (data is AlertsViewModel.AsDirectedTime) {
                        asDirectedLayoutBinding?.apply {
                            // Minutes are split into hours and remaining minutes for the common
                            // time format, for example 135 gives 2 and 15.
                            bookedTimeTextView.text = resources.getString(
                                R.string.common_time,
                                data.bookingAsDirectedMinutesLimit / 60,
                                data.bookingAsDirectedMinutesLimit % 60
                            )
                            // Without an actual journey time, the divider, icon and actual-time
                            // text are hidden, so only the booked limit shows.
                            if (data.actualJourneyTime == null) {
                                dividerView.visibility = View.GONE
                                iconImageVIew.visibility = View.GONE
                                actualTimeTextView.visibility = View.GONE
                            } else {
                                dividerView.visibility = View.VISIBLE
                                iconImageVIew.visibility = View.VISIBLE
                                actualTimeTextView.visibility = View.VISIBLE
                                actualTimeTextView.text = actualTimeTextView.resources.getString(
                                    R.string.common_time,
                                    data.actualJourneyTime!! / 60,
                                    data.actualJourneyTime!! % 60
                                )
                                // Strictly greater triggers the highlight: with a limit of 120, an
                                // actual time of 121 gets the over-time background, while 120
                                // clears it.
                                if (data.actualJourneyTime!! > data.bookingAsDirectedMinutesLimit) {
                                    actualTimeTextView.setBackgroundResource(R.drawable.shape__as_directed_over_time_bg)
                                } else {
                                    actualTimeTextView.background = null
                                }
                            }
                            // The edit button is shown only when the view model reports that the
                            // time can be edited.
                            editButton.visibility = if (data.editAsDirectedTimeAvailable) {
                                View.VISIBLE
                            } else {
                                View.GONE
                            }
                            // The listener is replaced on every emission, so it always captures
                            // the current viewModel.
                            editButton.setOnClickListener(object : SingleClickAdapter() {
                                override fun onOneClick(view: View?) {
                                    // The booking id is read at click time; if it is null, no
                                    // dialog opens.
                                    viewModel.currentBookingId?.let {
                                        this@AlertsListFragment.showDialogFragment(EditAsDirectedTimeDialog.create(it))
                                    }
                                }
                            })
                        }
                    }
                } else {
                    rootView.findViewWithTag<View>(AlertType.AS_DIRECTED)?.let {
                        rootView.removeView(it)
                    }
                }
            }
        )
        viewModel.paymentState.observe(
            viewLifecycleOwner,
            {
                Logger.v("payment state = $it")
                // Each branch leaves at most one of the two payment banners on screen:
                // NoPaymentRequired removes both, and each of the other states adds its own banner
                // and removes the other.
                when (it) {
                    is AlertsViewModel.PaymentState.NoPaymentRequired -> {
                        rootView.findViewWithTag<View>(AlertType.PAYMENT_WARN_TO_TAKE)?.let {
                            rootView.removeView(it)
                        }
                        rootView.findViewWithTag<View>(AlertType.PAYMENT_ALREADY_PAID)?.let {
                            rootView.removeView(it)
                        }
                    }
                    is AlertsViewModel.PaymentState.WaitForPayment -> {
                        addAlertIfNull(
                            rootView, AlertType.PAYMENT_WARN_TO_TAKE,
                            null,
                            R.string.jobDetails_alertBox_payment_warnTake,
                            BaseAlertView.AlertState.WARNING
                        )
                        rootView.findViewWithTag<View>(AlertType.PAYMENT_ALREADY_PAID)?.let {
                            rootView.removeView(it)
                        }
                    }
                    is AlertsViewModel.PaymentState.PaymentProvided -> {
                        addAlertIfNull(
                            rootView, AlertType.PAYMENT_ALREADY_PAID,
                            null,
                            R.string.jobDetails_alertBox_payment_notifyAlreadyPaid,
                            BaseAlertView.AlertState.NOTIFICATION
                        )
                        rootView.findViewWithTag<View>(AlertType.PAYMENT_WARN_TO_TAKE)?.let {
                            rootView.removeView(it)
                        }
                    }
                }
            }
        )
        viewModel.differentVehicleState.observe(
            viewLifecycleOwner,
            {
                // Only VehicleAreDifferent and ScreenState.Empty are handled; any other state
                // leaves the current banner as it is.
                when (it) {
                    is AlertsViewModel.VehicleAreDifferent -> {
                        addAlertIfNull(
                            rootView,
                            AlertType.VEHICLE_ARE_DIFFERENT,
                            null,
                            R.string.jobDetails_alertBox_vehicle_are_different_text,
                            BaseAlertView.AlertState.WARNING
                        )
                    }
                    is ScreenState.Empty -> {
                        rootView.findViewWithTag<View>(AlertType.VEHICLE_ARE_DIFFERENT)?.let {
                            rootView.removeView(it)
                        }
                    }
                }
            }
        )
    }

    /**
     * Adds a BaseAlertView with the given icon, text and state only if the container has no child
     * tagged with this AlertType, which keeps each alert kind to a single banner. It is full width
     * and as tall as its content.
     */
    private fun addAlertIfNull(
        target: ViewGroup,
        tag: AlertType,
        @DrawableRes iconRes: Int?,
        @StringRes textRes: Int,
        state: BaseAlertView.AlertState
    ) {
        // findViewWithTag compares tags with equals, so the enum constant alone identifies the
        // banner.
        if (target.findViewWithTag<View>(tag) == null) {
            target.addView(
                BaseAlertView(requireContext()).apply {
                    this.tag = tag
                    // A null icon skips setIcon, leaving the view's icon unset.
                    if (iconRes != null) {
                        setIcon(iconRes)
                    }
                    setText(textRes)
                    setState(state)
                },
                LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            )
        }
    }

    /**
     * Each constant is used as a view tag that identifies one kind of banner inside the container.
     */
    enum class AlertType {
        TOO_EARLY_TO_PICKUP,
        TOO_LATE_TO_PICKUP,
        DESTINATION_UNKNOWN,
        WAIT_AND_RETURN,
        AS_DIRECTED,
        PAYMENT_WARN_TO_TAKE,
        PAYMENT_ALREADY_PAID,
        VEHICLE_ARE_DIFFERENT,
    }
}
