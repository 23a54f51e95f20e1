/*
 * Confirms moving a job stop one place up or down, then asks the shared action view model to carry
 * it out. create packs the booking id, stop and mode into fragment arguments. The data view model
 * and the mode are read back from those arguments lazily, so the arguments must be set before
 * either is used. The message names the stop's address caption. The dialog also watches the
 * activity-scoped action state and closes all dialogs once it reports success.
 */
package com.telsaria.taxi.mobile.driver.ui.job.edit

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.injector.fragmentInjector
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.manager.closeAllDialogs
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.BaseDialog
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.ConfirmDialog
import com.telsaria.taxi.mobile.driver.core.utils.setBoldText
import com.telsaria.taxi.mobile.driver.db.data.Address
import com.telsaria.taxi.mobile.driver.db.data.Stop
import com.telsaria.taxi.mobile.driver.ui.job.edit.vm.StopActionDataViewModel
import com.telsaria.taxi.mobile.driver.ui.job.edit.vm.StopActionDataViewModelFactory
import com.telsaria.taxi.mobile.driver.ui.job.edit.vm.StopActionViewModel
import java.util.UUID

class MoveStopConfirmDialog : ConfirmDialog() {

    companion object {
        private const val ARG_BOOKING_ID = "ARG_BOOKING_ID"
        private const val ARG_STOP = "ARG_STOP"
        private const val ARG_MODE = "ARG_MODE"

        /**
         * Takes the dialog instance from fragmentInjector and sets its arguments Bundle, storing
         * the id and mode as Serializable and the stop as Parcelable.
         */
        fun create(bookingId: UUID, stop: Stop, mode: Mode): MoveStopConfirmDialog =
            fragmentInjector.moveStopConfirmDialog.apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_BOOKING_ID, bookingId)
                    putParcelable(ARG_STOP, stop)
                    putSerializable(ARG_MODE, mode)
                    Logger.i("create dialog: bookingId = $bookingId, stopId = ${stop.id}, mode = $mode")
                }
            }
    }

    enum class Mode {
        MOVE_UP, MOVE_DOWN
    }

    /**
     * The factory builds the data view model from the booking id and stop stored by create; the !!
     * throws if ARG_STOP is absent.
     */
    private val dataViewModel by viewModels<StopActionDataViewModel> {
        val bookingId = requireArguments().getSerializable(ARG_BOOKING_ID) as UUID
        val stop = requireArguments().getParcelable<Stop>(ARG_STOP)!!
        StopActionDataViewModelFactory(bookingId, stop)
    }

    /**
     * Scoped to the activity, so this view model and its state are shared with other fragments in
     * the same activity.
     */
    private val actionViewModel by activityViewModels<StopActionViewModel>()

    private val mode by lazy {
        requireArguments().getSerializable(ARG_MODE) as Mode
    }

    /**
     * MOVE_UP gives the move-up label; the only other mode, MOVE_DOWN, gives the move-down label.
     */
    override val positiveButtonTitle: String get() =
        getString(
            if (mode == Mode.MOVE_UP)
                R.string.stopActionsDialog_item_moveUp
            else
                R.string.stopActionsDialog_item_moveDown
        )

    /**
     * Only dispatches the move request; the success result is handled by the state observer
     * registered in onViewCreated.
     */
    override val positiveAction: (BaseDialog) -> Unit get() = { _ ->
        Logger.i("Click positive button")
        if (mode == Mode.MOVE_UP) {
            actionViewModel.moveUpStop(dataViewModel.bookingId, dataViewModel.stop)
        } else {
            actionViewModel.moveDownStop(dataViewModel.bookingId, dataViewModel.stop)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val stopCaption = dataViewModel.stop.address.getCaption()

        val text =
            getString(
                if (mode == Mode.MOVE_UP) R.string.stopActionConfirmationDialog_moveUp else R.string.stopActionConfirmationDialog_moveDown,
                stopCaption
            )

        // For example, with the message "Move X up?" and caption X, the builder joins "Move ", the
        // spannable caption and " up?", using the first occurrence of the caption.
        if (dataViewModel.stop.address.isW3W()) {
            // Replace the plain caption inside the message with its spannable form
            val builder = SpannableStringBuilder()
            builder.append(text.substring(0, text.indexOf(stopCaption)))
                .append(dataViewModel.stop.address.getCaptionSpannable())
                .append(text.substring(text.indexOf(stopCaption) + stopCaption.length))
            confirmDialogBinding?.messageTextView?.text = builder
        } else {
            // Other addresses keep a plain message with the caption set in bold.
            confirmDialogBinding?.messageTextView?.setBoldText(stopCaption, text)
        }

        // Tied to the view's lifecycle; any Success, whatever its payload, closes every dialog
        // rather than only this one.
        actionViewModel.state.observe(viewLifecycleOwner) { state ->
            Logger.i("Action State = $state")
            if (state is ScreenState.Success<*>) {
                closeAllDialogs()
            }
        }
    }

}
