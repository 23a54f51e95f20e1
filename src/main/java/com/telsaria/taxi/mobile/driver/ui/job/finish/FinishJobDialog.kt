/*
 * Shows the end-of-job dialog for one booking: it draws the price title, a payment button, a
 * finish-status button and a confirm button from states sent by a view model tied to this dialog
 * and created from the booking id. Clicks go to that view model, and its detailsOnFinishState
 * answers in one of four ways: update the views, hand the finished booking to the activity-scoped
 * FinishJobViewModel, open a status picker, or start a payment-type change. The picked status
 * comes back as a fragment result under SELECT_FINISH_STATUS_KEY. The caller hears back under its
 * own key only when job details are requested.
 */
package com.telsaria.taxi.mobile.driver.ui.job.finish

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.injector.extActivityViewModels
import com.telsaria.taxi.mobile.driver.core.injector.fragmentInjector
import com.telsaria.taxi.mobile.driver.core.manager.showDialogFragment
import com.telsaria.taxi.mobile.driver.core.ui.SingleClickAdapter
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.BaseDialog
import com.telsaria.taxi.mobile.driver.core.utils.provideBinding
import com.telsaria.taxi.mobile.driver.core.utils.viewModelFactory
import com.telsaria.taxi.mobile.driver.databinding.LayoutDialogFinishJobBinding
import com.telsaria.taxi.mobile.driver.databinding.LayoutDialogFinishJobConfirmButtonBinding
import com.telsaria.taxi.mobile.driver.databinding.LayoutDialogFinishJobTitleBinding
import com.telsaria.taxi.mobile.driver.db.data.enums.DriverStatus
import com.telsaria.taxi.mobile.driver.ui.job.edit.ChangePaymentTypeDialog
import com.telsaria.taxi.mobile.driver.ui.job.edit.vm.ChangePaymentTypeActionViewModel
import com.telsaria.taxi.mobile.driver.ui.job.finish.vm.FinishJobDialogViewModel
import com.telsaria.taxi.mobile.driver.ui.job.finish.vm.FinishJobViewModel
import java.util.UUID

open class FinishJobDialog : BaseDialog() {

    companion object {

        /**
         * Both arguments are required: the view model factory casts ARG_BOOKING_ID to UUID, and
         * the job-details click reads REQUEST_KEY with !!, so a missing value throws.
         */
        fun create(
            bookingId: UUID,
            requestKey: String
        ): FinishJobDialog {
            // The dialog instance comes from the injector, and its arguments are replaced with a
            // new Bundle.
            return fragmentInjector.finishJobDialog.apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_BOOKING_ID, bookingId)
                    putString(REQUEST_KEY, requestKey)
                }
            }
        }

        const val ARG_BOOKING_ID = "ARG_BOOKING_ID"
        /**
         * REQUEST_RESULT is the bundle key in both directions: for the status coming back from the
         * picker and for the result sent to the caller.
         */
        const val REQUEST_RESULT = "REQUEST_RESULT"
        const val EDIT_JOB_DETAILS_RESULT = "EDIT_JOB_DETAILS_RESULT"
        private const val SELECT_FINISH_STATUS_KEY = "SELECT_FINISH_STATUS_KEY"
        private const val REQUEST_KEY = "REQUEST_KEY"
    }

    /**
     * Created lazily on first access and scoped to this dialog, so the arguments must already be
     * set when it is first read.
     */
    open val viewModel: FinishJobDialogViewModel by viewModels {
        viewModelFactory {
            FinishJobDialogViewModel(
                requireArguments().getSerializable(ARG_BOOKING_ID) as UUID
            )
        }
    }

    /**
     * Activity-scoped, so the finish call made just before dismiss() is not tied to the dialog's
     * lifetime.
     */
    open val finishJobModel: FinishJobViewModel by extActivityViewModels()

    /**
     * Shared with the activity, so the payment change is carried out there and not in this dialog.
     */
    private val changePaymentTypeActionViewModel: ChangePaymentTypeActionViewModel by activityViewModels()

    /**
     * These three bindings are set in the inflate callbacks below; onViewCreated reads all of them
     * and throws if any callback has not yet run.
     */
    lateinit var binding: LayoutDialogFinishJobBinding
    lateinit var bottomBinding: LayoutDialogFinishJobConfirmButtonBinding
    lateinit var titleBinding: LayoutDialogFinishJobTitleBinding

    override fun getContentLayoutResId() = R.layout.layout__dialog_finish_job
    override fun getBottomButtonContentViewLayoutResId() = R.layout.layout__dialog_finish_job_confirm_button
    override fun getTitleViewLayoutResId() = R.layout.layout__dialog_finish_job_title
    override var isCancellable: Boolean = true

    override fun onTitleViewInflated(titleView: View) {
        titleBinding = provideBinding(titleView)
    }

    override fun onContentViewInflated(contentView: View) {
        binding = provideBinding(contentView)
    }

    override fun onBottomButtonContentViewInflated(bottomContentView: View) {
        bottomBinding = provideBinding(bottomContentView)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered in onCreate so the picker's result is received even after this fragment is
        // recreated. A missing result is ignored and leaves the status unchanged.
        setFragmentResultListener(SELECT_FINISH_STATUS_KEY) { _, bundle ->
            val result = bundle.getSerializable(REQUEST_RESULT)
            if (result != null) {
                // Anything other than a DriverStatus stored under REQUEST_RESULT makes this cast
                // throw.
                viewModel.setFinishStatus(result as DriverStatus)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.jobDetailsButton.setOnClickListener(object : SingleClickAdapter() {
            override fun onOneClick(view: View?) {
                // The result is delivered to the caller before the dialog closes, and the request
                // key is read here with !!.
                setFragmentResult(
                    requireArguments().getString(REQUEST_KEY)!!, Bundle().apply {
                        putString(REQUEST_RESULT, EDIT_JOB_DETAILS_RESULT)
                    }
                )
                dismiss()
            }
        })

        binding.finishStatusButton.setOnClickListener(object : SingleClickAdapter() {
            override fun onOneClick(view: View?) {
                // This only asks the view model; any visible change arrives through
                // detailsOnFinishState.
                viewModel.changeFinishState()
            }
        })

        bottomBinding.confirmButton.setOnClickListener(object : SingleClickAdapter() {
            override fun onOneClick(view: View?) {
                viewModel.finishBooking()
            }
        })

        // Bound to viewLifecycleOwner, so updates stop once the view is destroyed. There is one
        // branch for each State subtype.
        viewModel.detailsOnFinishState.observe(viewLifecycleOwner) { state ->
            when (state) {
                is FinishJobDialogViewModel.State.DetailsOnFinish -> {
                    titleBinding.titlePriceTextView.text = state.toolbarTitle
                    titleBinding.titlePriceDescTextView.text = state.priceDescription

                    binding.paymentButtonTextView.text = state.paymentTypeButtonTitle
                    binding.paymentButton.visibility = if (state.isPaymentTypeChangeAvailable) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                    // The listener is set only when a change is allowed. A listener set earlier
                    // stays attached, but the button is then GONE.
                    if (state.isPaymentTypeChangeAvailable) {
                        binding.paymentButton.setOnClickListener(object : SingleClickAdapter() {
                            override fun onOneClick(view: View?) {
                                viewModel.changePaymentType()
                            }
                        })
                    }

                    // A null or empty title hides the button, and the text is still assigned, as
                    // null or empty.
                    binding.finishStatusButton.visibility =
                        if (state.finishStatusButtonTitle.isNullOrEmpty()) {
                            View.GONE
                        } else {
                            View.VISIBLE
                        }
                    binding.finishStatusButtonTextView.text = state.finishStatusButtonTitle
                    bottomBinding.confirmButton.setText(state.confirmButtonTitle)
                }
                is FinishJobDialogViewModel.State.Finish -> {
                    // The booking id and the chosen next status go to the activity model, and then
                    // the dialog closes.
                    finishJobModel.finishBooking(state.bookingId, state.nextStatus)
                    dismiss()
                }
                is FinishJobDialogViewModel.State.ChangeNextStatus -> {
                    // The picker is given SELECT_FINISH_STATUS_KEY, so its choice returns to the
                    // listener registered in onCreate.
                    showDialogFragment(
                        SelectFinishJobStatusDialog.create(
                            state.availableStatuses,
                            state.currentNextStatus,
                            SELECT_FINISH_STATUS_KEY
                        )
                    )
                }
                is FinishJobDialogViewModel.State.ChangePaymentType -> {
                    // Passes the selected and current payment types so the activity-scoped model
                    // can apply the change.
                    changePaymentTypeActionViewModel.changePaymentType(
                        state.bookingId,
                        state.selectedPaymentType,
                        state.currentPaymentType
                    )
                }
                is FinishJobDialogViewModel.State.ChangePaymentTypeDialog -> {
                    // Opens the payment-type picker. No result listener for it is registered in
                    // this dialog.
                    showDialogFragment(
                        ChangePaymentTypeDialog.create(
                            state.bookingId,
                            state.availablePaymentTypes,
                            state.currentPaymentType
                        )
                    )
                }
            }
        }
    }
}
