/*
 * Runs the SumUp payment screen for one booking, whose UUID must be in the arguments under
 * ARG_BOOKING_ID. A successful SumUp activity result makes the view model check the payment. Any
 * other result goes to the base handling. PaymentComplete reports the booking to
 * ChangeStatusViewModel and leaves the screen.
 */
package com.telsaria.taxi.mobile.driver.ui.sumup

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.fragment.app.viewModels
import com.telsaria.taxi.mobile.driver.core.injector.extActivityViewModels
import com.telsaria.taxi.mobile.driver.core.utils.mainActivity
import com.telsaria.taxi.mobile.driver.core.utils.viewModelFactory
import com.telsaria.taxi.mobile.driver.ui.main.vm.ChangeStatusViewModel
import java.util.UUID

class SumupFragment : BaseSumupFragment() {

    /**
     * Read lazily. requireArguments throws if the fragment has no arguments, and the cast throws
     * if the key is missing or not a UUID.
     */
    internal val bookingId: UUID by lazy { requireArguments().getSerializable(ARG_BOOKING_ID) as UUID }
    private val changeStatusViewModel: ChangeStatusViewModel by extActivityViewModels()
    /**
     * The factory reads bookingId, so the first access to viewModel also reads the arguments.
     */
    override val viewModel: SumupViewModel by viewModels {
        viewModelFactory { SumupViewModel(bookingId) }
    }

    override fun handleSumupActivityResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            viewModel.checkPayment()
        } else {
            super.handleSumupActivityResult(result)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only PaymentComplete is handled here. Other states are left to the base fragment or
        // ignored.
        viewModel.state.observe(viewLifecycleOwner) { state ->
             when (state) {
                is BaseSumupViewModel.State.PaymentComplete -> {
                    // Success is reported before navigating back, while the fragment is still
                    // attached.
                    changeStatusViewModel.successPaymentBySumup(bookingId)
                    mainActivity(this).onBackPressed()
                }
            }
        }
    }

    companion object {
        const val ARG_BOOKING_ID = "BOOKING_ID"
    }
}
