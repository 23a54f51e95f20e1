/*
 * Changes a booking's payment type from old to new. changePaymentType sends Loading first, then
 * calls the booking repository inside a launched coroutine and reports Success with Unit through
 * the one-shot LiveEvent state.
 */
package com.telsaria.taxi.mobile.driver.ui.job.edit.vm

import com.hadilq.liveevent.LiveEvent
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.vm.BaseViewModel
import com.telsaria.taxi.mobile.driver.db.data.PaymentType
import com.telsaria.taxi.mobile.driver.repository.bookingRepository
import java.util.UUID

class ChangePaymentTypeActionViewModel : BaseViewModel() {

    override val _state: LiveEvent<ScreenState> by lazy { LiveEvent<ScreenState>() }

    fun changePaymentType(bookingId: UUID, newPayment: PaymentType, oldPayment: PaymentType) {
        sendState(ScreenState.Loading)
        launch {
            bookingRepository.changePaymentType(
                bookingId = bookingId,
                newPayment = newPayment,
                oldPayment = oldPayment
            )
            // Success is sent only after the repository call returns, so an exception thrown there
            // skips it.
            sendState(ScreenState.Success(Unit))
        }
    }
}
