/*
 * Shows a booking's payment types as a menu and asks for a change when the driver picks an allowed
 * one. `create` packs the booking id, the type list and the current payment into the fragment
 * arguments. The menu items and the fragment-scoped data view model are both rebuilt from those
 * arguments. A tap sends the change to the activity-scoped action view model. The dialog closes
 * once that view model reports success.
 */
package com.telsaria.taxi.mobile.driver.ui.job.edit

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.injector.getFragmentInjector
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.MenuDialog
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.adapter.MenuDialogItem
import com.telsaria.taxi.mobile.driver.core.utils.showToast
import com.telsaria.taxi.mobile.driver.core.utils.viewModelFactory
import com.telsaria.taxi.mobile.driver.db.data.PaymentType
import com.telsaria.taxi.mobile.driver.db.data.enums.PaymentTypeKind
import com.telsaria.taxi.mobile.driver.ui.job.edit.vm.ChangePaymentTypeActionViewModel
import com.telsaria.taxi.mobile.driver.ui.job.edit.vm.ChangePaymentTypeDataViewModel
import java.util.UUID

class ChangePaymentTypeDialog : MenuDialog() {

    companion object {

        private const val ARG_BOOKING_ID = "ARG_BOOKING_ID"
        private const val ARG_PAYMENT_TYPES = "PAYMENT_TYPES"
        private const val ARG_CURRENT_PAYMENT = "ARG_CURRENT_PAYMENT"

        fun create(
            bookingId: UUID,
            paymentTypes: List<PaymentType>,
            currentPayment: PaymentType
        ): ChangePaymentTypeDialog {
            val fragment = getFragmentInjector().changePaymentTypeDialog
            val args = Bundle().apply {
                putSerializable(ARG_BOOKING_ID, bookingId)
                // The list is stored as a parcelable array, so both readers cast each element back
                // to `PaymentType`.
                putParcelableArray(ARG_PAYMENT_TYPES, paymentTypes.toTypedArray())
                putSerializable(ARG_CURRENT_PAYMENT, currentPayment)
            }
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Scoped to the activity, so its state outlives this dialog and can be shared with the host
     * activity.
     */
    val actionViewModel: ChangePaymentTypeActionViewModel by activityViewModels()

    /**
     * Built lazily on first access, from the arguments set by `create`. `requireArguments` throws
     * if the fragment got no arguments.
     */
    val dataViewModel: ChangePaymentTypeDataViewModel by viewModels {
        viewModelFactory {
            ChangePaymentTypeDataViewModel(
                requireArguments().getSerializable(ARG_BOOKING_ID) as UUID,
                requireArguments().getParcelableArray(ARG_PAYMENT_TYPES)!!
                    .map { it as PaymentType }.toTypedArray(),
                requireArguments().getSerializable(ARG_CURRENT_PAYMENT) as PaymentType
            )
        }
    }

    override val listItems: List<MenuDialogItem>
        get() {
        // Re-read from the arguments on every access to `listItems`. Items keep the order of the
        // list given to `create`.
        val paymentTypes = requireArguments().getParcelableArray(ARG_PAYMENT_TYPES)!!
        return paymentTypes.map { parcelable ->
            val paymentType = parcelable as PaymentType
            MenuDialogItem(
                text = paymentType.name,
                iconResId = PaymentType.getIconByPaymentType(paymentType.code),
                iconTintResId = R.color.dialog_menu_icon_color
            ) {
                Logger.i("Payment type selected: ${paymentType.name}")
                // Types whose settings forbid selection never reach the view model; they only show
                // a toast.
                if (paymentType.settings.allowSelect.allowed) {
                    actionViewModel.changePaymentType(
                        dataViewModel.bookingId,
                        paymentType,
                        dataViewModel.currentPayment
                    )
                } else {
                    // The server-side message wins. The generic string is used only when that
                    // message is null.
                    showToast(
                        paymentType.settings.allowSelect.message
                            ?: getString(R.string.changePaymentTypeDialog_select_error)
                    )
                }
            }
        }
    }

    override val title: String
        get() {
        // A `MAIN` current payment gets the main title. Every other kind gets the additional
        // title.
        return when (dataViewModel.currentPayment.kind) {
            PaymentTypeKind.MAIN -> getString(R.string.changePaymentTypeDialog_mainTitle)
            else -> getString(R.string.changePaymentTypeDialog_additionalTitle)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        actionViewModel.state.observe(viewLifecycleOwner) { state: ScreenState ->
            Logger.i("State = $state")
            // Only `Success` closes the dialog. Every other state is just logged and leaves the
            // menu open.
            if (state is ScreenState.Success<*>) {
                dismiss()
            }
        }
    }
}
