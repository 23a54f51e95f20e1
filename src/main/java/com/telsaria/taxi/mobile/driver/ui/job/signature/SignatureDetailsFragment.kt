/*
 * Shows the confirmation details for one stop of a booking: the passenger, the destination, which
 * capture methods (signature, photo, voucher photo) apply and whether each was taken, the price,
 * and confirm/back buttons. It runs as a child of a container fragment. The container's view model
 * supplies the booking, stop and passenger ids, opens the capture screens and gives the next
 * status. This fragment's own view model loads the data and emits screen states, which
 * onScreenState turns into view updates, dialogs or a report back to the container. The
 * skip-signature dialog answers through a fragment result on the parent fragment under a private
 * key, which triggers skipSignature.
 */
package com.telsaria.taxi.mobile.driver.ui.job.signature

import android.content.DialogInterface
import android.content.res.Resources
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.delegates.FragmentViewBinder
import com.telsaria.taxi.mobile.driver.core.delegates.FragmentViewBindingProperty
import com.telsaria.taxi.mobile.driver.core.injector.getFragmentInjector
import com.telsaria.taxi.mobile.driver.core.manager.showDialogFragment
import com.telsaria.taxi.mobile.driver.core.manager.showErrorDialogFragment
import com.telsaria.taxi.mobile.driver.core.ui.BaseFragment
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.ui.SingleClickAdapter
import com.telsaria.taxi.mobile.driver.core.ui.SystemBackController
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.ConfirmDialog
import com.telsaria.taxi.mobile.driver.core.utils.hideProgress
import com.telsaria.taxi.mobile.driver.core.utils.isTrue
import com.telsaria.taxi.mobile.driver.core.utils.showProgress
import com.telsaria.taxi.mobile.driver.databinding.FragmentSignatureDetailsBinding
import com.telsaria.taxi.mobile.driver.db.data.Booking
import com.telsaria.taxi.mobile.driver.db.data.Passenger
import com.telsaria.taxi.mobile.driver.db.data.Stop
import com.telsaria.taxi.mobile.driver.ui.job.signature.vm.SignatureContainerViewModel
import com.telsaria.taxi.mobile.driver.ui.job.signature.vm.SignatureDetailsViewModel
import com.telsaria.taxi.mobile.driver.ui.job.signature.vm.SignatureDetailsViewModelFactory

open class SignatureDetailsFragment : BaseFragment(), SystemBackController {
    override fun getLayoutId() = R.layout.fragment__signature_details

    /**
     * Scoped to the parent fragment, so this is the parent's view model instance for this type.
     * requireParentFragment throws if this fragment is not attached as a child.
     */
    private val parentViewModel: SignatureContainerViewModel by viewModels(
        ownerProducer = { requireParentFragment() }
    )
    /**
     * The factory runs on the first access of viewModel, normally the observe call in
     * onViewCreated. By then the parent view model must already hold the booking, stop and
     * passenger ids.
     */
    val viewModel: SignatureDetailsViewModel by viewModels(
        factoryProducer = {
            SignatureDetailsViewModelFactory(
                bookingId = parentViewModel.bookingId,
                stopId = parentViewModel.stopId,
                passengerId = parentViewModel.passengerId
            )
        }
    )
    val binding by FragmentViewBindingProperty(
        FragmentViewBinder(FragmentSignatureDetailsBinding::class.java)::bind
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observing with viewLifecycleOwner stops delivery once the view is destroyed, so
        // onScreenState never touches a binding without a view.
        viewModel.state.observe(viewLifecycleOwner) {
            onScreenState(it)
        }

        binding.apply {
            // Each capture row only asks the parent view model to switch to its capture screen;
            // this fragment keeps no navigation state of its own.
            signatureLayout.setOnClickListener(object : SingleClickAdapter() {
                override fun onOneClick(view: View?) = parentViewModel.showTakeSignatureFragment()
            })
            photoLayout.setOnClickListener(object : SingleClickAdapter() {
                override fun onOneClick(view: View?) = parentViewModel.showTakePhotoFragment()
            })
            voucherPhotoLayout.setOnClickListener(object : SingleClickAdapter() {
                override fun onOneClick(view: View?) = parentViewModel.showTakeVoucherPhotoFragment()
            })

            confirmButtonsView.apply {
                onNegativeClick { onBackPressed() }
                // nextStatus comes from the parent and may be null; it is passed to submit
                // unchanged.
                onPositiveClick { viewModel.submit(parentViewModel.nextStatus) }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate, before any dialog can answer, so a result delivered after
        // recreation still reaches a listener. The key matches the requestKey given to
        // ConfirmDialog.create in onScreenState. getInt yields 0 when the entry is missing, so
        // only BUTTON_POSITIVE (-1) skips the signature; any other value is ignored.
        parentFragment?.setFragmentResultListener(SKIP_SIGNATURE_REQUEST_KEY) { _, bundle ->
            val result = bundle.getInt("REQUEST_RESULT")
            when (result) {
                DialogInterface.BUTTON_POSITIVE -> {
                    // пропустить подпись
                    viewModel.skipSignature()
                }
            }
        }
    }

    /**
     * Back is handled only when the parent is a SignatureContainerFragment; under any other parent
     * it does nothing. The negative confirm button also routes through here.
     */
    override fun onBackPressed() {
        val parentFragment = parentFragment
        if (parentFragment is SignatureContainerFragment) {
            parentFragment.onBackPressed()
        }
    }

    /**
     * Success ignores its payload and reads booking, stop and passenger from the view model.
     * SkipSignature only shows the confirm dialog; the skip itself happens when the dialog's
     * result comes back through the listener set up in onCreate.
     */
    open fun onScreenState(state: ScreenState) {
        when (state) {
            is ScreenState.Empty -> {
                binding.root.isVisible = false
            }
            is ScreenState.Loading -> {
                showProgress(getString(R.string.signatureDetailsFragment_progressDialog_msg))
            }
            is ScreenState.Success<*> -> {
                hideProgress()
                updateViews(viewModel.booking, viewModel.stop, viewModel.passenger)
            }
            is ScreenState.Error -> {
                hideProgress()
                showErrorDialogFragment(state)
            }
            is SignatureDetailsViewModel.State.SkipSignature -> {
                val title = getString(R.string.skipSignatureDialog_title)
                val message = getString(R.string.skipSignatureDialog_message)
                val positiveText = getString(R.string.skipSignatureDialog_positiveButton)
                val negativeText = getString(R.string.skipSignatureDialog_negativeButton)
                val dialog = ConfirmDialog.create(
                    title = title,
                    message = message,
                    positiveButtonTitle = positiveText,
                    negativeButtonTitle = negativeText,
                    requestKey = SKIP_SIGNATURE_REQUEST_KEY
                )
                showDialogFragment(dialog)
            }
            is SignatureDetailsViewModel.State.FilesUploaded -> {
                hideProgress()
                parentViewModel.signatureTaken()
            }
        }
    }

    /**
     * The root is made visible first, since an Empty state may have hidden it. The section
     * updaters are independent and each rewrites its own views on every Success.
     */
    open fun updateViews(
        booking: Booking,
        stop: Stop,
        passenger: Passenger,
        res: Resources = resources
    ) {
        binding.root.isVisible = true
        updatePassengerViews(res, booking, stop, passenger)
        updateDestinationViews(res, stop)
        updateConfirmationViews(res, booking, passenger)
        updatePriceViews(res, booking)
        updateConfirmButtons(res)
    }

    private fun updatePassengerViews(
        res: Resources,
        booking: Booking,
        stop: Stop,
        passenger: Passenger
    ) {
        binding.apply {
            // A null or blank name hides the whole passenger group and returns early, leaving its
            // title and name text untouched.
            val passengerName = passenger.name
                ?.takeIf(String::isNotBlank)
                ?: run {
                    passengerGroup.isVisible = false
                    return
                }
            passengerGroup.isVisible = true

            // Example: a delivery booking at a pickup stop shows the sender title, and at a
            // drop-off stop the receiver title. A booking that is neither a passenger nor a
            // delivery booking gets an empty title.
            passengerTitleTextView.text = when {
                booking.isPassenger() -> res.getString(R.string.signatureDetailsFragment_passengerTitle)
                booking.isDelivery() && stop.isPickup -> res.getString(R.string.signatureDetailsFragment_senderTitle)
                booking.isDelivery() && stop.isDropOff -> res.getString(R.string.signatureDetailsFragment_receiverTitle)
                else -> ""
            }
            passengerTextView.text = passengerName
        }
    }

    open fun updateDestinationViews(res: Resources, stop: Stop) {
        binding.apply {
            destinationTitleTextView.text = res.getString(R.string.signatureDetailsFragment_destinationAddressTitle)

            val caption = stop.address.getCaption()
            destinationTextView.text = caption
        }
    }

    private fun updateConfirmationViews(
        res: Resources,
        booking: Booking,
        passenger: Passenger
    ) {
        // isTrue treats null as false, so a passenger without signature settings behaves as if any
        // method may be needed.
        val onlyOneMethodRequired = passenger.signature?.onlyOneMethodRequired.isTrue()
        val signatureMethod = passenger.signature?.methodSignature
        val isSignatureMethodPresented = signatureMethod != null
        val photoMethod = passenger.signature?.methodPhoto
        val isPhotoMethodPresented = photoMethod != null
        // The voucher row appears only when the booking needs a voucher photo and the parent's
        // next status is a finished one; a null nextStatus counts as not finished.
        val isVoucherPhotoPresented =
            booking.isNeedToVoucherPhoto() && parentViewModel.nextStatus?.isFinished().isTrue()

        // The taken flags come from exists() on the view model's files, so the check marks follow
        // whatever has been captured each time the screen refreshes.
        updateConfirmationViewsVisibility(
            onlyOneMethodRequired = onlyOneMethodRequired,
            signatureVisible = isSignatureMethodPresented,
            photoVisible = isPhotoMethodPresented,
            voucherPhotoVisible = isVoucherPhotoPresented,
            signatureTaken = viewModel.signatureFile.exists(),
            photoTaken = viewModel.photoFile.exists(),
            voucherPhotoTaken = viewModel.voucherPhotoFile.exists()
        )

        updateConfirmationViewsContent(
            res = res,
            passenger = passenger,
            isVoucherPhotoPresented = isVoucherPhotoPresented
        )
    }

    /**
     * groupVisible defaults to true and no caller here passes it, so the group is always shown.
     * Each row and divider also needs its own method to be present.
     */
    private fun updateConfirmationViewsVisibility(
        groupVisible: Boolean = true,
        onlyOneMethodRequired: Boolean,
        signatureVisible: Boolean,
        photoVisible: Boolean,
        voucherPhotoVisible: Boolean,
        signatureTaken: Boolean,
        photoTaken: Boolean,
        voucherPhotoTaken: Boolean
    ) {
        binding.apply {
            confirmationTitleTextView.isVisible = groupVisible
            onlyOneMethodTitleTextView.isVisible = groupVisible && onlyOneMethodRequired

            signatureLayout.isVisible = groupVisible && signatureVisible
            signatureSubDivider.isVisible = groupVisible && signatureVisible
            photoLayout.isVisible = groupVisible && photoVisible
            photoSubDivider.isVisible = groupVisible && photoVisible
            voucherPhotoLayout.isVisible = groupVisible && voucherPhotoVisible
            voucherPhotoSubDivider.isVisible = groupVisible && voucherPhotoVisible

            signatureTakenImageView.isVisible = groupVisible && signatureVisible && signatureTaken
            photoTakenImageView.isVisible = groupVisible && photoVisible && photoTaken
            voucherPhotoTakenImageView.isVisible = voucherPhotoVisible && voucherPhotoTaken
            confirmationDivider.isVisible = groupVisible
        }
    }

    private fun updateConfirmationViewsContent(
        res: Resources,
        passenger: Passenger,
        isVoucherPhotoPresented: Boolean
    ) = binding.apply {
        confirmationTitleTextView.text = res.getString(R.string.signatureDetailsFragment_confirmationTitle)
        onlyOneMethodTitleTextView.text = res.getString(R.string.signatureDetailsFragment_confirmationTitle_onlyOneMethod)
        // The required marker is added only when the method is required and the passenger is not
        // in only-one-method mode. Example: required=true with onlyOneMethodRequired=true gives an
        // empty marker. When the method is absent the text is left as it was, since the row is
        // hidden.
        passenger.signature?.takeIf { it.methodSignature != null }
            ?.let {
                val signatureMethodRequiredSymbol =
                    if (it.methodSignature!!.required && !it.onlyOneMethodRequired) {
                        res.getString(R.string.signatureDetailsFragment_singMethodRequiredSymbol)
                    } else {
                        ""
                    }
                signatureTextView.text = res.getString(
                    R.string.signatureDetailsFragment_signatureTitle,
                    signatureMethodRequiredSymbol
                )
            }

        passenger.signature?.takeIf { it.methodPhoto != null }
            ?.let {
                val photoMethodRequiredSymbol =
                    if (it.methodPhoto!!.required && !it.onlyOneMethodRequired) {
                        res.getString(R.string.signatureDetailsFragment_singMethodRequiredSymbol)
                    } else {
                        ""
                    }
                photoTextView.text = res.getString(
                    R.string.signatureDetailsFragment_photoTitle,
                    photoMethodRequiredSymbol
                )
            }

        // The voucher title is set only when the voucher row is shown.
        if (isVoucherPhotoPresented) {
            voucherPhotoTextView.text = res.getString(R.string.signatureDetailsFragment_voucherPhotoTitle)
        }
    }

    private fun updatePriceViews(
        res: Resources,
        booking: Booking
    ) {
        binding.priceView.apply {
            // The booking must carry a price, or price!! throws. The client price is chosen for
            // the booking's current status, and tips are passed as null.
            val clientPrice = booking.price!!.getClientPrice(booking.status)
            updatePriceViews(
                tips = null,
                price = clientPrice,
                paymentTypes = booking.price!!.paymentTypes,
                res = res
            )
            // The extras views are hidden on every refresh.
            hideExtrasViews()
        }
    }

    private fun updateConfirmButtons(res: Resources) {
        binding.confirmButtonsView.apply {
            setPositiveText(res.getString(R.string.signatureDetailsFragment_confirmButton_positive))
            setNegativeText(res.getString(R.string.signatureDetailsFragment_confirmButton_negative))
        }
    }

    companion object {
        /**
         * Instances come from the fragment injector rather than a constructor.
         */
        fun create(): SignatureDetailsFragment = getFragmentInjector().signatureDetailsFragment

        /**
         * One key shared by the skip dialog and the result listener, so the two must stay equal.
         */
        private const val SKIP_SIGNATURE_REQUEST_KEY = "SKIP_SIGNATURE_REQUEST_KEY"
    }
}
