package com.telsaria.taxi.mobile.driver.ui.job.details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.injector.extActivityViewModels
import com.telsaria.taxi.mobile.driver.core.injector.extViewModels
import com.telsaria.taxi.mobile.driver.core.injector.getFragmentInjector
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.manager.showDialogFragment
import com.telsaria.taxi.mobile.driver.core.ui.BaseFragment
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.ui.SingleClickAdapter
import com.telsaria.taxi.mobile.driver.core.utils.addIfNull
import com.telsaria.taxi.mobile.driver.core.utils.isPortraitMode
import com.telsaria.taxi.mobile.driver.core.utils.mainActivity
import com.telsaria.taxi.mobile.driver.core.utils.viewModelFactory
import com.telsaria.taxi.mobile.driver.databinding.FragmentJobDetailsBinding
import com.telsaria.taxi.mobile.driver.databinding.LayoutDragCardDetailsBinding
import com.telsaria.taxi.mobile.driver.databinding.LayoutJobDetailsBinding
import com.telsaria.taxi.mobile.driver.databinding.LayoutJobDetailsHeaderBinding
import com.telsaria.taxi.mobile.driver.db.data.Booking
import com.telsaria.taxi.mobile.driver.db.data.PaymentType
import com.telsaria.taxi.mobile.driver.ui.MainActivityViewModel
import com.telsaria.taxi.mobile.driver.ui.job.allocate.AcceptJobWidgetFragment
import com.telsaria.taxi.mobile.driver.ui.job.allocate.vm.AcceptJobViewModel
import com.telsaria.taxi.mobile.driver.ui.job.details.vm.JobDetailsViewModel
import com.telsaria.taxi.mobile.driver.ui.job.details.vm.WidgetLayoutViewModel
import com.telsaria.taxi.mobile.driver.ui.job.edit.AddPriceExtrasDialog
import com.telsaria.taxi.mobile.driver.ui.job.edit.ChangeAccountDialog
import com.telsaria.taxi.mobile.driver.ui.job.edit.ChangeServiceDialog
import com.telsaria.taxi.mobile.driver.ui.job.edit.ChooseExtrasActionDialog
import com.telsaria.taxi.mobile.driver.ui.job.edit.EditPriceExtrasDialog
import com.telsaria.taxi.mobile.driver.ui.job.edit.ExtraActionType
import com.telsaria.taxi.mobile.driver.ui.job.edit.PassengerMenuDialog
import com.telsaria.taxi.mobile.driver.ui.job.edit.SelectStopTypeDialog
import com.telsaria.taxi.mobile.driver.ui.views.LockableBottomSheetBehavior
import com.telsaria.taxi.mobile.driver.ui.views.TaximeterView
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.UUID

/**
 * Details of the job in work (or, in offer mode, of the job being offered) in a bottom sheet: the
 * collapsed card shows the current address, the expanded sheet the header with alerts and widget
 * and the full details.
 */
open class JobDetailsFragment : BaseFragment() {

    companion object {
        private const val ARG_OFFER_MODE = "ARG_OFFER_MODE"
        private const val ARG_BOOKING_ID = "ARG_BOOKING_ID"

        fun create(isOfferMode: Boolean, bookingId: UUID? = null): JobDetailsFragment =
            getFragmentInjector().jobDetailsFragment.apply {
                arguments = bundleOf(ARG_OFFER_MODE to isOfferMode, ARG_BOOKING_ID to bookingId)
            }
    }

    lateinit var binding: FragmentJobDetailsBinding
    lateinit var cardDetailsBinding: LayoutDragCardDetailsBinding
    lateinit var headerBinding: LayoutJobDetailsHeaderBinding
    lateinit var fullDetailsBinding: LayoutJobDetailsBinding

    val detailsViewModel: JobDetailsViewModel by extViewModels()
    val mainActivityViewModel: MainActivityViewModel by extActivityViewModels()
    private val widgetViewModel: WidgetLayoutViewModel by viewModels()
    private val acceptJobViewModel: AcceptJobViewModel by viewModels(
        { requireParentFragment() },
        factoryProducer = { viewModelFactory { AcceptJobViewModelInitializer(this).invoke() } }
    )

    private val isOfferMode get() = requireArguments().getBoolean(ARG_OFFER_MODE)
    private var extraButtonVisible = false

    private val dateFormat by lazy {
        SimpleDateFormat(getString(R.string.common_date_time_format), Locale.getDefault())
    }

    private val sheetBehavior: LockableBottomSheetBehavior
        get() = BottomSheetBehavior.from(binding.detailsBehaviorLayout) as LockableBottomSheetBehavior

    override fun getLayoutId() = R.layout.fragment__job_details

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = super.onCreateView(inflater, container, savedInstanceState) ?: return null
        binding = FragmentJobDetailsBinding.bind(root)
        val sheet = binding.sheetLayout
        cardDetailsBinding = LayoutDragCardDetailsBinding.inflate(inflater, sheet, true)
        headerBinding = LayoutJobDetailsHeaderBinding.inflate(inflater, sheet, true)
        fullDetailsBinding = LayoutJobDetailsBinding.inflate(inflater, sheet, false)
        sheet.addView(fullDetailsBinding.root, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        cardDetailsBinding.taximeter.isVisible = false
        cardDetailsBinding.expandImageView.setOnClickListener(ExpandSheetOnClick(sheetBehavior))
        headerBinding.collapseImage.setOnClickListener(CollapseSheetOnClick(sheetBehavior))
        childFragmentManager.addIfNull(R.id.alertLayout, AlertsListFragment())
        binding.root.viewTreeObserver.addOnGlobalLayoutListener(BottomSheetHeightLayoutListener(this, binding))

        registerDialogResults()

        if (isOfferMode) {
            acceptJobViewModel.state.observe(viewLifecycleOwner, ::onBookingState)
        } else {
            detailsViewModel.state.observe(viewLifecycleOwner, ::onBookingState)
        }
        detailsViewModel.extraActionButtonState.observe(viewLifecycleOwner) { state ->
            if (state is JobDetailsViewModel.ExtraActionButtonState.ButtonState) {
                extraButtonVisible = state.isVisible
                applyExtraButton()
            }
        }
        widgetViewModel.state.observe(viewLifecycleOwner, ::onWidgetState)
    }

    private fun registerDialogResults() {
        val dialogs = requireActivity().supportFragmentManager
        dialogs.setFragmentResultListener(ChangeAccountDialog.CHANGE_ACCOUNT_REQUEST_KEY, viewLifecycleOwner) { _, result ->
            (result.getSerializable(ChangeAccountDialog.CHANGE_ACCOUNT_RESULT_KEY) as? UUID)?.let {
                detailsViewModel.changeLineJobService(it)
            }
        }
        dialogs.setFragmentResultListener(ChooseExtrasActionDialog.CHOOSE_EXTRA_ACTION_REQUEST_KEY, viewLifecycleOwner) { _, result ->
            when (result.getSerializable(ChooseExtrasActionDialog.CHOOSE_EXTRA_ACTION_RESULT_KEY)) {
                ExtraActionType.ADD_EXTRA -> detailsViewModel.toAddExtraDialog()
                ExtraActionType.EDIT_EXTRA -> detailsViewModel.toEditExtraDialog()
            }
        }
    }

    private fun onBookingState(state: ScreenState) {
        Logger.v("details state = $state")
        when (state) {
            is ScreenState.Success<*> -> (state.data as? Booking)?.let { booking ->
                updateCardDetails(booking)
                updateHeader(booking)
                updateFullDetails(booking)
                binding.root.viewTreeObserver.addOnGlobalLayoutListener(BottomSheetHeightLayoutListener(this, binding))
            }
            is JobDetailsViewModel.State.AvailableServicesState ->
                showDialogFragment(ChangeServiceDialog.create(state.bookingId, state.accountId, state.services))
            is JobDetailsViewModel.ExtrasState.ChooseActionForExtrasState -> showDialogFragment(ChooseExtrasActionDialog())
            is JobDetailsViewModel.ExtrasState.AddExtrasState -> showDialogFragment(AddPriceExtrasDialog.create())
            is JobDetailsViewModel.ExtrasState.EditExtrasState -> showDialogFragment(EditPriceExtrasDialog.create())
            else -> {}
        }
    }

    private fun onWidgetState(state: ScreenState) {
        val fragment = when (state) {
            is WidgetLayoutViewModel.State.AcceptWidget -> AcceptJobWidgetFragment.create(state.bookingId)
            is WidgetLayoutViewModel.State.FlightETAWidget -> FlightETAFragment()
            is WidgetLayoutViewModel.State.TaximeterWidget -> TaximeterFragment.create(TaximeterView.TaximeterType.VIEW)
            else -> null
        }
        headerBinding.widgetLayout.isVisible = fragment != null
        val transaction = childFragmentManager.beginTransaction()
        if (fragment != null) {
            transaction.replace(R.id.widgetLayout, fragment)
        } else {
            childFragmentManager.findFragmentById(R.id.widgetLayout)?.let { transaction.remove(it) }
        }
        transaction.commitAllowingStateLoss()
    }

    open fun updateCardDetails(booking: Booking) {
        cardDetailsBinding.currentAddressView.updateView(booking)
    }

    private fun updateHeader(booking: Booking) {
        headerBinding.jobDateTextView.text =
            if (booking.asap) getString(R.string.common_asap) else dateFormat.format(booking.date)
        headerBinding.serviceLuggageInfoView.updateView(
            booking.service?.name,
            booking.numberOfPassengers,
            booking.numberOfLargeBags,
            booking.numberOfRegularBags
        )
    }

    open fun updateFullDetails(booking: Booking) {
        with(fullDetailsBinding) {
            stopsView.setActionButtonOnClickListener(StopClickHandler(booking, this@JobDetailsFragment))
            if (booking.isAddStopAvailable()) {
                stopsView.setAddButtonOnClickListener {
                    showDialogFragment(SelectStopTypeDialog.create(booking.id, booking.stops.size))
                }
            }
            stopsView.updateViews(booking.stops, booking.status, booking.currentStop, booking.isDisplayShortCaption(), booking)

            passengersView.isVisible = booking.passengers.isNotEmpty() && (!isOfferMode || booking.isDisplayPassengers())
            passengersView.setActionButtonOnClickListener { _, passenger ->
                if (booking.isPassengerActionsAvailable()) {
                    showDialogFragment(PassengerMenuDialog.create(booking, passenger))
                }
            }
            passengersView.updateViews(booking.passengers)

            val price = booking.price
            priceView.isVisible = price != null
            if (price != null) updatePriceView(booking, price.paymentTypes)

            updateAccountView(booking)

            vehicleView.isVisible = booking.vehicle != null
            booking.vehicle?.let {
                vehicleView.binding.vehicleInfoModel.text = it.model
                vehicleView.binding.vehicleInfoRegNumber.text = it.regNumber
            }

            specialInstructionsView.isVisible = booking.specialInstructions.isNotEmpty()
            specialInstructionsView.updateViews(booking.specialInstructions)

            driverNoteView.isVisible = !isOfferMode
            driverNoteView.binding.notesTextView.text = booking.notes
            driverNoteView.binding.notesTextView.isVisible = !booking.notes.isNullOrEmpty()
            driverNoteView.setOnClickListener(DriverNoteClickListener(booking, this@JobDetailsFragment))

            photosButton.isVisible = !isOfferMode && booking.canAddJobPhotos()
            photosButton.setOnClickListener(object : SingleClickAdapter() {
                override fun onOneClick(view: View?) {
                    mainActivityViewModel.showJobPhotos(booking.id)
                }
            })
        }
    }

    open fun updatePriceView(booking: Booking, paymentTypes: List<PaymentType>) {
        val price = booking.price ?: return
        with(fullDetailsBinding.priceView) {
            updatePriceViews(price.getDriverPrice(booking.status), price.getClientPrice(booking.status), paymentTypes)
            if (price.extras.isNotEmpty()) updateExtrasViews(price) else hideExtrasViews()
        }
        applyExtraButton()
    }

    private fun applyExtraButton() {
        val priceView = fullDetailsBinding.priceView
        if (extraButtonVisible && !isOfferMode) {
            priceView.setAddExtraButtonOnClickListener(PriceExtrasClickListener(this))
        } else {
            priceView.binding.addExtraDividerView.isVisible = false
        }
    }

    open fun updateAccountView(booking: Booking) {
        val accountView = fullDetailsBinding.accountView
        val name = booking.account?.name
        accountView.isVisible = !name.isNullOrEmpty()
        accountView.binding.accountNameTextView.text = name
        accountView.binding.changeAccountButton.isVisible = !isOfferMode && booking.changeAccountAvailable()
        accountView.binding.changeAccountButton.setOnClickListener(object : SingleClickAdapter() {
            override fun onOneClick(view: View?) {
                showDialogFragment(ChangeAccountDialog.create())
            }
        })
    }

    /**
     * The collapsed sheet shows the card (and in offer mode the header with the accept widget);
     * the map keeps its route above it.
     */
    fun updateBottomSheetHeight() {
        val peek = cardDetailsBinding.root.height + if (isOfferMode) headerBinding.root.height else 0
        sheetBehavior.peekHeight = peek
        if (isPortraitMode()) mainActivity().mapFragment?.setMapPadding(bottom = peek)
    }

    fun expand() {
        if (view != null) sheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * Returns false when the sheet is already collapsed.
     */
    fun collapse(): Boolean {
        if (view == null || sheetBehavior.state == BottomSheetBehavior.STATE_COLLAPSED) return false
        sheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        return true
    }
}
