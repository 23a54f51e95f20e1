/*
 * Shows the details of one scheduled job on top of BaseDetailsSlidingFragment: the job is read
 * from the arguments and fills the sliding panel, the bottom-sheet header and the map route. The
 * action button depends on the job type. For PREBOOKED, a tap opens a confirm dialog whose answer
 * comes back through the result listener set in onCreate and ends in viewModel.cancelJob. For
 * PREBOOK, a long press calls prebookJob directly. The view model's state then drives the progress
 * indicator and error dialog; on success it posts a reload result and navigates back.
 */
package com.telsaria.taxi.mobile.driver.ui.job.scheduled

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import com.google.android.gms.maps.GoogleMap
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.manager.showDialogFragment
import com.telsaria.taxi.mobile.driver.core.manager.showErrorDialogFragment
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.ui.SingleClickAdapter
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.ConfirmDialog
import com.telsaria.taxi.mobile.driver.core.utils.hideProgress
import com.telsaria.taxi.mobile.driver.core.utils.is28Api
import com.telsaria.taxi.mobile.driver.core.utils.mainActivity
import com.telsaria.taxi.mobile.driver.core.utils.onLongClick
import com.telsaria.taxi.mobile.driver.core.utils.provideBinding
import com.telsaria.taxi.mobile.driver.core.utils.showProgress
import com.telsaria.taxi.mobile.driver.databinding.LayoutScheduledJobDetailsBottomSheetHeaderBinding
import com.telsaria.taxi.mobile.driver.db.data.ScheduledJob
import com.telsaria.taxi.mobile.driver.db.data.enums.JobType
import com.telsaria.taxi.mobile.driver.ui.job.BaseDetailsSlidingFragment
import com.telsaria.taxi.mobile.driver.ui.job.scheduled.vm.ScheduledJobActionViewModel
import java.util.UUID

class ScheduledJobDetailsFragment : BaseDetailsSlidingFragment() {

    /**
     * Re-read from the arguments on every access; the !! throws if the fragment was built without
     * create().
     */
    private val scheduledJob: ScheduledJob
        get() = requireArguments().getParcelable<ScheduledJob>(ARG_SCHEDULED_JOB)!!

    private val viewModel: ScheduledJobActionViewModel by viewModels()

    /**
     * Assigned only in initBottomSheetHeaderLayout; setupBottomSheetBinding throws
     * UninitializedPropertyAccessException if it runs before that.
     */
    private lateinit var bottomSheetHeaderBinding: LayoutScheduledJobDetailsBottomSheetHeaderBinding

    companion object {
        /**
         * Shared by the ConfirmDialog request and the listener in onCreate; both must use the same
         * string or the cancel result is never delivered.
         */
        private const val DETAILS_FRAGMENT_CANCEL_REQUEST_KEY = "DETAILS_FRAGMENT_CANCEL_REQUEST_KEY"
        /**
         * Public so dialogs and the screen that receives the reload result read the outcome under
         * the same key.
         */
        const val REQUEST_RESULT = "REQUEST_RESULT"

        /**
         * Carries the job id through the dialog's bundle and back to the listener, so cancelJob
         * gets the id of the job the dialog was opened for.
         */
        private const val ARG_BOOKING_ID = "ARG_BOOKING_ID"
        private const val ARG_SCHEDULED_JOB = "ARG_SCHEDULED_JOB"

        fun create(scheduledJob: ScheduledJob) = ScheduledJobDetailsFragment().apply {
            arguments = bundleOf(ARG_SCHEDULED_JOB to scheduledJob)
        }
    }

    /**
     * Branches on the job type; it is only reached from the listeners set in initActionButton, and
     * other types do nothing.
     */
    private fun doAction() {
        when (scheduledJob.type) {
            JobType.PREBOOKED -> {
                val title = getString(R.string.scheduledJobsFragment_cancelPrebook_title)
                val message = getString(R.string.scheduledJobsFragment_cancelPrebook_msg)
                val customExtras = bundleOf(ARG_BOOKING_ID to scheduledJob.id)
                showDialogFragment(
                    this, ConfirmDialog.create(
                        title = title,
                        message = message,
                        bundle = customExtras,
                        requestKey = DETAILS_FRAGMENT_CANCEL_REQUEST_KEY
                    )
                )
            }
            // No confirm dialog here; the long press set up in initActionButton is the only step
            // before the request.
            JobType.PREBOOK -> {
                viewModel.prebookJob(scheduledJob.id)
            }
            else -> {
            }
        }
    }

    /**
     * Fills the shared sliding layout from the job, showing a section only when the job has data
     * for it.
     */
    private fun setupBaseSlidingBinding() {
        baseSlidingBinding.toolbarLeftActionButton.setOnClickListener(object : SingleClickAdapter() {
            override fun onOneClick(v: View?) {
                mainActivity.onBackPressed()
            }
        })

        baseSlidingBinding.toolbarTitle.text =
            getString(R.string.jobSlidingDetailsFragment_number, scheduledJob.number)

        // Hidden for scheduled jobs regardless of the job's contents.
        baseSlidingBinding.passengerListView.isVisible = false

        if (!scheduledJob.accountName.isNullOrEmpty()) {
            baseSlidingBinding.accountView.isVisible = true
            baseSlidingBinding.accountView.binding.accountNameTextView.text = scheduledJob.accountName
        } else {
            baseSlidingBinding.accountView.isVisible = false
        }

        // Both the model and the registration number come from the same vehicle object, so the
        // whole view is hidden when it is null.
        if (scheduledJob.vehicle == null) {
            baseSlidingBinding.vehicleView.isVisible = false
        } else {
            baseSlidingBinding.vehicleView.isVisible = true
            baseSlidingBinding.vehicleView.binding.vehicleInfoModel.text = scheduledJob.vehicle?.model
            baseSlidingBinding.vehicleView.binding.vehicleInfoRegNumber.text = scheduledJob.vehicle?.regNumber
        }

        baseSlidingBinding.stopListView.updateViews(scheduledJob.stops)
        baseSlidingBinding.specialInstructionsView.isVisible = scheduledJob.specialInstructions.isNotEmpty()
        // The visibility is checked right after it was set, so updateViews only runs with a
        // non-empty list.
        if (baseSlidingBinding.specialInstructionsView.visibility == View.VISIBLE) {
            baseSlidingBinding.specialInstructionsView.updateViews(scheduledJob.specialInstructions)
        }

        // The panel's price view stays hidden; the price appears in the bottom-sheet header when
        // formattedPrice is non-null.
        baseSlidingBinding.priceView.isVisible = false
    }

    private fun setupBottomSheetBinding() {
        // The outline shadow color properties exist only from API 28, so older devices keep the
        // default shadow.
        if (is28Api) {
            bottomSheetHeaderBinding.root.outlineAmbientShadowColor = ContextCompat.getColor(requireContext(), R.color.primary_color)
            bottomSheetHeaderBinding.root.outlineSpotShadowColor = ContextCompat.getColor(requireContext(), R.color.primary_color)
        }

        // dateFormat comes from the base class.
        bottomSheetHeaderBinding.dateTextView.text = dateFormat.format(scheduledJob.date)
        bottomSheetHeaderBinding.serviceLuggageInfoView.updateView(
            serviceName = scheduledJob.serviceName,
            numberOfPassengers = scheduledJob.numberOfPassengers,
            numberOfLargeBags = scheduledJob.numberOfLargeBags,
            numberOfRegularBags = scheduledJob.numberOfRegularBags
        )
        bottomSheetHeaderBinding.waitAndReturnLayout.isVisible = scheduledJob.waitAndReturn
        bottomSheetHeaderBinding.priceLayout.isVisible = scheduledJob.formattedPrice != null
        if (bottomSheetHeaderBinding.priceLayout.visibility == View.VISIBLE) {
            bottomSheetHeaderBinding.priceTextView.text = scheduledJob.formattedPrice
        }
    }

    /**
     * Sets the label, icon, tint and listener per type, and hides the button for any type other
     * than PREBOOKED or PREBOOK.
     */
    override fun initActionButton() {
        when (scheduledJob.type) {
            JobType.PREBOOKED -> {
                baseSlidingBinding.actionButton.isVisible = true
                baseSlidingBinding.actionButtonTextView.text = getString(R.string.scheduledJobsItem_cancel)
                baseSlidingBinding.actionButtonImageView.setImageResource(R.drawable.ic_job_recycler_item_decline)
                baseSlidingBinding.actionButtonImageView.setColorFilter(ContextCompat.getColor(requireContext(), R.color.dialog_base_buttons_negative_icon))
                // SingleClickAdapter is used so that repeated taps go through onOneClick instead
                // of reaching doAction directly.
                baseSlidingBinding.actionButton.setOnClickListener(object : SingleClickAdapter() {
                    override fun onOneClick(v: View?) {
                        doAction()
                    }
                })
            }
            JobType.PREBOOK -> {
                baseSlidingBinding.actionButton.isVisible = true
                baseSlidingBinding.actionButtonTextView.text = getString(R.string.scheduledJobsItem_prebook)
                baseSlidingBinding.actionButtonImageView.setImageResource(R.drawable.ic_job_recycler_item_accept)
                baseSlidingBinding.actionButtonImageView.setColorFilter(ContextCompat.getColor(requireContext(), R.color.dialog_base_buttons_positive_icon))
                // Prebooking is triggered by a long press
                baseSlidingBinding.actionButton.onLongClick {
                    doAction()
                    // Returning true consumes the long press.
                    true
                }
            }
            else -> {
                baseSlidingBinding.actionButton.isVisible = false
            }
        }
    }

    /**
     * Inflates the header with no parent and keeps its binding for setupBottomSheetBinding,
     * returning the root for the base class to place.
     */
    override fun initBottomSheetHeaderLayout(): View? {
        val view = View.inflate(requireContext(), R.layout.layout__scheduled_job_details_bottom_sheet_header, null)
        bottomSheetHeaderBinding = provideBinding(view)
        return view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered in onCreate so the listener is in place before the dialog can return a
        // result.
        setFragmentResultListener(DETAILS_FRAGMENT_CANCEL_REQUEST_KEY) { _, bundle ->
            val resultCode = bundle.getInt(REQUEST_RESULT)
            // getInt returns 0 when the key is absent, which differs from RESULT_OK (-1), so a
            // dismissed or empty result cancels nothing.
            if (resultCode == Activity.RESULT_OK) {
                // The cast throws if the bundle holds no UUID under this key.
                val bookingId = bundle.getSerializable(ARG_BOOKING_ID) as UUID
                viewModel.cancelJob(bookingId)
            }
        }
    }

    override fun onMapReady(googleMap: GoogleMap) {
        super.onMapReady(googleMap)
        // The route is drawn from the job's stops once the map is ready;
        // driverPositionForMapRequired comes from the base class.
        drawRouteOnMap(scheduledJob.stops, driverPositionForMapRequired)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // These calls run after the base onViewCreated; setupBottomSheetBinding needs the header
        // binding created earlier in initBottomSheetHeaderLayout.
        setupBaseSlidingBinding()
        setupBottomSheetBinding()
        setupViewModel()
    }

    private fun setupViewModel() {
        // Observing with viewLifecycleOwner stops updates once the view is destroyed, so the
        // handlers never touch a dead view.
        viewModel.state.observe(viewLifecycleOwner) { state ->
            Logger.v("State = $state")

            when (state) {
                is ScreenState.Loading -> {
                    showProgress()
                }
                is ScreenState.Success<*> -> {
                    hideProgress()
                    // The receiver must listen on this exact string literal; the result is set
                    // before navigating back so it is already posted when this screen leaves.
                    setFragmentResult("RELOAD_DATA_REQUEST_KEY", bundleOf(REQUEST_RESULT to Activity.RESULT_OK))
                    mainActivity.onBackPressed()
                }
                is ScreenState.Error -> {
                    hideProgress()
                    // The error state itself is passed to the dialog, and the screen stays open so
                    // the driver can retry.
                    showErrorDialogFragment(state)
                }
            }
        }
    }
}
