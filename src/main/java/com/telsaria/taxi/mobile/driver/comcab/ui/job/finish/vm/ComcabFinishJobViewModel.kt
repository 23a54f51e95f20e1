/*
 * Extends the shared finish-job model so it keeps the receipt returned when a booking finishes and
 * prints it on request. finishBooking stores the receipt first; until then, both
 * showSelectReceiptTypeDialog and printReceipt do nothing.
 */
package com.telsaria.taxi.mobile.driver.comcab.ui.job.finish.vm

import com.telsaria.taxi.mobile.driver.comcab.network.pojo.state.ComcabFinishJobResponse
import com.telsaria.taxi.mobile.driver.comcab.repository.printerRepository
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.db.data.enums.DriverStatus
import com.telsaria.taxi.mobile.driver.repository.bookingRepository
import com.telsaria.taxi.mobile.driver.ui.job.finish.vm.FinishJobViewModel
import java.util.UUID

class ComcabFinishJobViewModel : FinishJobViewModel() {

    private var receipt: String? = null

    override fun finishBooking(bookingId: UUID, driverStatus: DriverStatus?) {
        sendState(ScreenState.Loading)
        launch {
            val state = bookingRepository.finishBooking(bookingId, driverStatus)
            // Only a successful response of the comcab type replaces the stored receipt; failures
            // leave any earlier receipt in place.
            if (state is ScreenState.Success<*>) {
                (state.data as? ComcabFinishJobResponse)?.let { receipt = it.receipt }
            }
            sendState(state)
        }
    }

    fun printReceipt(receiptType: String) {
        receipt?.let {
            sendState(State.PrintState)
            launch {
                // The stored receipt is a format string that takes the receipt type
                val printableReceipt = String.format(it, receiptType).toByteArray(Charsets.UTF_8)
                val state = printerRepository.printReceipt(printableReceipt)
                // Forwards the printer's resulting state, which the dialog uses to restore its
                // buttons or dismiss itself.
                sendState(state)
            }
        }
    }

    fun showSelectReceiptTypeDialog() {
        receipt?.let { sendState(State.SelectReceiptTypeState) }
    }

    sealed class State : ScreenState() {
        object PrintState : State()
        object SelectReceiptTypeState : State()
    }
}
