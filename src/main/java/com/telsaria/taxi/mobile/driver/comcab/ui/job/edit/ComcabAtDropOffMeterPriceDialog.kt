/*
 * Shows the drop-off meter price dialog with its own layout, binding both that layout and the base
 * dialog layout to the same inflated view. When the data view model succeeds, it may also reveal a
 * message: this happens when no drop-off fare is stored while the taximeter is polling. When the
 * action view model emits FinishWithPaymentState, the dialog closes instead of passing the state
 * to the base handling.
 */
package com.telsaria.taxi.mobile.driver.comcab.ui.job.edit

import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import com.telsaria.taxi.mobile.driver.comcab.repository.taximeter.taximeterPollRepository
import com.telsaria.taxi.mobile.driver.comcab.ui.job.edit.vm.ComcabAtDropOffMeterPriceActionViewModel
import com.telsaria.taxi.mobile.driver.core.delegates.FragmentViewBinder
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.databinding.LayoutDialogMeterPriceBinding
import com.telsaria.taxi.mobile.driver.ui.job.edit.MeterPriceDialog
import com.telsaria.taxi.mobile.driver.v2.comcab.databinding.LayoutComcabDialogMeterPriceBinding

open class ComcabAtDropOffMeterPriceDialog : MeterPriceDialog() {

    lateinit var comcabBinding: LayoutComcabDialogMeterPriceBinding

    /**
     * Assumes the base class's actionViewModel is a ComcabAtDropOffMeterPriceActionViewModel;
     * otherwise the cast throws on first access.
     */
    open val comcabActionViewModel: ComcabAtDropOffMeterPriceActionViewModel by lazy {
        actionViewModel as ComcabAtDropOffMeterPriceActionViewModel
    }

    override fun getContentLayoutResId(): Int {
        return com.telsaria.taxi.mobile.driver.v2.comcab.R.layout.layout__comcab_dialog_meter_price
    }

    override fun observeMeterPriceActionViewModel(state: ScreenState) {
        when (state) {
            is ComcabAtDropOffMeterPriceActionViewModel.State.FinishWithPaymentState -> dismiss()
            else -> super.observeMeterPriceActionViewModel(state)
        }
    }

    override fun observeMeterPriceDataViewModel(state: ScreenState) {
        // The base handling always runs first, so the message check only adds to what the base
        // success display does.
        super.observeMeterPriceDataViewModel(state)
        when (state) {
            is ScreenState.Success<*> -> {
                // The message appears only when all three conditions hold. A booking without a
                // hardware taximeter counts as unsynced, so its message shows while polling unless
                // it is a street-hail POS taximeter job. Nothing here hides the message again.
                if (!comcabActionViewModel.isFareAtDropOffSynced(dataViewModel.booking)
                    && taximeterPollRepository.isPolling()
                    && !comcabActionViewModel.isTaximeterStreetHailWithPOS(dataViewModel.booking)
                ) {
                    comcabBinding.messageLayout.visibility = View.VISIBLE
                }
            }
            else -> Unit
        }
    }

    override fun onContentViewInflated(contentView: View) {
        comcabBinding = LayoutComcabDialogMeterPriceBinding.bind(contentView)

        // The base layout's rootLayout must exist inside the comcab layout, or the non-null
        // assertion throws.
        val rootView = contentView.findViewById<View>(com.telsaria.taxi.mobile.driver.R.id.rootLayout)!!
        var cachedBinding: ViewBinding? = null
        // Drop the cached binding once the view lifecycle is destroyed
        viewLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                cachedBinding = null
                viewLifecycleOwner.lifecycle.removeObserver(this)
            }
        })
        val viewBinding = cachedBinding ?: FragmentViewBinder<LayoutDialogMeterPriceBinding>(
            LayoutDialogMeterPriceBinding::class.java
        ).bind(this, rootView).also { cachedBinding = it }
        // The base class reads its meter price views through binding, so binding must be set here
        // as well as comcabBinding.
        binding = viewBinding as LayoutDialogMeterPriceBinding
    }
}
