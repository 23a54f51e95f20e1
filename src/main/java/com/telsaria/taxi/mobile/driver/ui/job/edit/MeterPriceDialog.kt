/*
 * Lets the driver enter or confirm the meter price for one booking, whose UUID arrives in the
 * fragment arguments. The dialog-scoped data view model is built from that id and publishes a
 * state; on success the amount field is filled, and a PriceTextWatcher writes each edited amount
 * back into that model. The positive button or the keyboard's done action passes the booking, the
 * amount and a flag to the activity-scoped action view model. A success state from that model
 * dismisses the dialog.
 */
package com.telsaria.taxi.mobile.driver.ui.job.edit

import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.injector.extActivityViewModels
import com.telsaria.taxi.mobile.driver.core.injector.extViewModels
import com.telsaria.taxi.mobile.driver.core.injector.getFragmentInjector
import com.telsaria.taxi.mobile.driver.core.injector.getViewModelInjector
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.manager.PreferencesManager
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.BaseDialog
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.SubmitDialog
import com.telsaria.taxi.mobile.driver.core.utils.PriceTextWatcher
import com.telsaria.taxi.mobile.driver.core.utils.isComparedTo
import com.telsaria.taxi.mobile.driver.core.utils.isZeroOrNull
import com.telsaria.taxi.mobile.driver.core.utils.onEditorAction
import com.telsaria.taxi.mobile.driver.core.utils.provideBinding
import com.telsaria.taxi.mobile.driver.core.utils.systemKeyboard
import com.telsaria.taxi.mobile.driver.core.utils.viewModelFactory
import com.telsaria.taxi.mobile.driver.databinding.LayoutDialogMeterPriceBinding
import com.telsaria.taxi.mobile.driver.ui.job.edit.vm.MeterPriceActionViewModel
import com.telsaria.taxi.mobile.driver.ui.job.edit.vm.MeterPriceDataViewModel
import com.telsaria.taxi.mobile.driver.ui.main.vm.ChangeStatusViewModel
import java.math.BigDecimal
import java.util.UUID

open class MeterPriceDialog : SubmitDialog() {

    /**
     * Set in onContentViewInflated; any access before that throws.
     */
    lateinit var binding: LayoutDialogMeterPriceBinding

    override var isCancellable: Boolean = true

    val viewModel: ChangeStatusViewModel by extActivityViewModels()

    /**
     * Activity-scoped, so the action state is shared with other screens of the same activity,
     * while the data model below belongs to this dialog alone.
     */
    open val actionViewModel: MeterPriceActionViewModel by extActivityViewModels()

    open val dataViewModel: MeterPriceDataViewModel by extViewModels {
        viewModelFactory {
            // Reads the id stored by create; a missing or non-UUID argument fails here on the
            // first access of dataViewModel.
            getViewModelInjector().getMeterPriceDataViewModel(requireArguments().getSerializable(ARG_BOOKING_ID) as UUID)
        }
    }

    override fun getContentLayoutResId(): Int = R.layout.layout__dialog_meter_price

    override val title: String
        get() = getString(R.string.meterPriceDialog_title)

    /**
     * Hides the keyboard, then saves; booking!! throws if the data model has no booking. The last
     * argument is the negation of meterPriceInit.isComparedTo(meterPrice).
     */
    override val positiveAction: (BaseDialog) -> Unit
        get() = { _ ->
            Logger.i("Meter price dialog, positive button click, amount: ${dataViewModel.meterPrice}")

            binding.amountEditText.systemKeyboard(View.GONE)
            actionViewModel.saveMeterPrice(
                dataViewModel.booking!!,
                dataViewModel.meterPrice,
                !dataViewModel.meterPriceInit.isComparedTo(dataViewModel.meterPrice)
            )
        }

    override fun onContentViewInflated(contentView: View) {
        binding = provideBinding(contentView)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        dataViewModel.state.observe(viewLifecycleOwner, ::observeMeterPriceDataViewModel)
        actionViewModel.state.observe(viewLifecycleOwner, ::observeMeterPriceActionViewModel)
    }

    open fun observeMeterPriceDataViewModel(state: ScreenState) {
        Logger.d("data state: $state")
        // An Empty state hides all content; Success shows it again only after the field has been
        // filled.
        if (state is ScreenState.Empty) {
            binding.root.visibility = View.GONE
        } else if (state is ScreenState.Success<*>) {
            binding.amountEditText.apply {
                val priceFormatter = PriceTextWatcher(PreferencesManager.Common.Remote.Settings.currencyCode, binding.amountEditText) { amount ->
                    dataViewModel.meterPrice = amount
                }

                // The cast plus !! throws if the success data is not a BigDecimal.
                val currentPrice = (state.data as? BigDecimal)!!
                // A non-zero existing price switches to the confirm title; a zero price keeps the
                // default title.
                if (!currentPrice.isZeroOrNull()) {
                    val confirmTitle = getString(R.string.meterPriceDialog_confirmTitle)
                    setTitle(confirmTitle)
                }
                // The model is seeded directly because the watcher is attached only after setText,
                // so the initial formatted text does not reach its callback.
                dataViewModel.meterPrice = currentPrice
                binding.amountEditText.setText(priceFormatter.formatAmount(currentPrice))
                addTextChangedListener(priceFormatter)
                // The done key reuses the positive action, so both paths save the same values.
                onEditorAction(EditorInfo.IME_ACTION_DONE) {
                    positiveAction(this@MeterPriceDialog)
                }
            }

            binding.root.visibility = View.VISIBLE
        }
    }

    open fun observeMeterPriceActionViewModel(state: ScreenState) {
        // Only success closes the dialog; any other action state leaves it open.
        if (state is ScreenState.Success<*>) {
            dismiss()
        }
    }

    companion object {

        const val ARG_BOOKING_ID = "ARG_BOOKING_ID"

        /**
         * The instance comes from the injector, and the booking id is stored as a Serializable
         * under ARG_BOOKING_ID for the data view model factory.
         */
        fun create(bookingId: UUID): MeterPriceDialog {
            val meterPriceDialog = getFragmentInjector().meterPriceDialog
            val arguments = Bundle()
            arguments.putSerializable(ARG_BOOKING_ID, bookingId)
            meterPriceDialog.arguments = arguments
            return meterPriceDialog
        }
    }
}
