/*
 * On creation, loads the booking and emits a Success holding its cash and POS payment types, each
 * paired with its formatted amount from the split price. driverNotified records through the
 * repository that the split was shown, then emits Dismiss.
 */
package com.telsaria.taxi.mobile.driver.ui.job.finish.vm

import com.telsaria.taxi.mobile.driver.core.manager.PreferencesManager
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.vm.BaseViewModel
import com.telsaria.taxi.mobile.driver.db.data.PaymentType
import com.telsaria.taxi.mobile.driver.repository.getBookingRepository
import java.util.UUID

class SplitPaymentReminderDialogViewModel(private val bookingId: UUID) : BaseViewModel() {
    sealed class State: ScreenState() {
        object Dismiss  : State()
    }

    init {
        launch {
            // If the repository returns no booking, nothing is emitted.
            getBookingRepository().getJob(bookingId)?.also { booking ->
                val relevantPaymentTypes = mutableListOf<PaymentType>()
                // Only the first cash type and then the first POS type are kept, so the list holds
                // at most two entries in that order.
                booking.price!!.paymentTypes.find {
                    it.isCashPayment()
                }?.also { relevantPaymentTypes.add(it)}

                booking.price!!.paymentTypes.find {
                    it.isPOSPayment()
                }?.also { relevantPaymentTypes.add(it)}

                // Each type's amount comes from the first split entry whose paymentCode equals
                // that type's code.
                val relevantPaymentTypesWithAmounts = relevantPaymentTypes.map { pt ->
                    pt to PreferencesManager.Common.Remote.Settings.formatAmount(
                            booking.price!!.totalPriceSplit!!.first { it.paymentCode == pt.code }.price
                    )
                }

                sendState(ScreenState.Success(relevantPaymentTypesWithAmounts))
            }
        }
    }

    fun driverNotified() {
        launch {
            getBookingRepository().splitPaymentNotified(bookingId)
            // Dismiss is sent only after splitPaymentNotified has returned.
            sendState(State.Dismiss)
        }
    }
}
