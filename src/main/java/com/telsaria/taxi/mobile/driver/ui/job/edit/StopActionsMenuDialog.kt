/*
 * Shows a menu of actions for one stop of a booking, with the stop's type icon and address in the
 * title. The booking and stop are passed as parcelables in the fragment arguments, and every
 * access reads them back from there. Each menu item is shown only when its booking or stop check
 * passes. A tap does one of three things: it opens a follow-up dialog, it closes the menu and
 * navigates through the activity view model, or it starts a call through the telephony view model.
 * The menu also closes itself when that telephony state reports the call has started or finished.
 */
package com.telsaria.taxi.mobile.driver.ui.job.edit

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.injector.extActivityViewModels
import com.telsaria.taxi.mobile.driver.core.injector.getFragmentInjector
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.manager.showDialogFragment
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.MenuDialog
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.adapter.MenuDialogItem
import com.telsaria.taxi.mobile.driver.core.utils.provideBinding
import com.telsaria.taxi.mobile.driver.databinding.LayoutDialogTitleStopActionsBinding
import com.telsaria.taxi.mobile.driver.db.data.Booking
import com.telsaria.taxi.mobile.driver.db.data.Stop
import com.telsaria.taxi.mobile.driver.ui.MainActivityViewModel
import com.telsaria.taxi.mobile.driver.ui.main.vm.TelephonyViewModel

/**
 * Supplies the three hooks it overrides from MenuDialog: the title layout, the title binding
 * callback and the item list.
 */
class StopActionsMenuDialog : MenuDialog() {

    companion object {

        private const val ARG_BOOKING = "ARG_BOOKING"
        private const val ARG_STOP = "ARG_STOP"

        /**
         * The instance comes from the fragment injector rather than a constructor, so the
         * arguments are attached here, before the dialog is shown.
         */
        fun create(booking: Booking, stop: Stop): StopActionsMenuDialog {
            val dialog = getFragmentInjector().stopActionsMenuDialog
            // The keys match the getters below, which read both values back on every access;
            // fragment arguments are restored when Android recreates the fragment.
            dialog.arguments = Bundle().apply {
                putParcelable(ARG_BOOKING, booking)
                putParcelable(ARG_STOP, stop)
            }
            Logger.i("Show StopActionsMenuDialog: bookingId = ${booking.id}, stopId = ${stop.id}")
            return dialog
        }
    }

    /**
     * Provides callPassenger for the call item, and the state stream whose results close the menu
     * in onViewCreated.
     */
    private val telephonyViewModel by extActivityViewModels<TelephonyViewModel>()
    /**
     * Handles navigation to the chat, signature and address search screens after the menu closes.
     */
    private val mainActivityViewModel by extActivityViewModels<MainActivityViewModel>()

    /**
     * Assigned in onTitleViewInflated; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var titleBinding: LayoutDialogTitleStopActionsBinding

    /**
     * Throws if the arguments are absent or hold no Booking under this key, so create must have
     * been used.
     */
    val booking: Booking
        get() = requireArguments().getParcelable<Parcelable>(ARG_BOOKING) as Booking

    /**
     * Throws if no Stop was stored under this key.
     */
    val stop: Stop
        get() = requireArguments().getParcelable<Stop>(ARG_STOP)!!

    override fun getTitleViewLayoutResId(): Int = R.layout.layout__dialog_title_stop_actions

    /**
     * Keeps the binding of the inflated title view so onViewCreated can fill it in.
     */
    override fun onTitleViewInflated(titleView: View) {
        titleBinding = provideBinding<LayoutDialogTitleStopActionsBinding>(titleView)
    }

    /**
     * By the time this runs, onTitleViewInflated must already have assigned titleBinding.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The icon depends on the stop and on its order type within the booking; the same order
        // type is later passed to RemoveStopConfirmDialog.
        titleBinding.stopTypeImageView.updateView(stop, booking.getStopOrderType(stop))
        titleBinding.stopAddressTextView.text = stop.address.getCaptionSpannable()

        // Close the menu once a telephony action has finished or a call is being started
        telephonyViewModel.state.observe(viewLifecycleOwner) { state ->
            when (state) {
                is ScreenState.Empty, is ScreenState.Success<*>, is TelephonyViewModel.State.CallIntentState -> {
                    // Any other state leaves the menu open. The observer is tied to
                    // viewLifecycleOwner, so it stops once the dialog's view is destroyed.
                    dismiss()
                }
            }
        }
    }

    /**
     * The getter builds a new list on every access, so each item's visibility reflects the current
     * booking and stop. Waiting time, move up, move down and remove open another dialog and leave
     * this menu open. Chat, signature and change address close the menu first and then navigate.
     * Call closes the menu only through the telephony state observer. Call and chat do nothing
     * when the stop has no contact. Change address passes the booking's stop count; for example, a
     * booking with 3 stops passes 3 along with the stop being edited.
     */
    override val listItems: List<MenuDialogItem>
        get() = listOf(
            MenuDialogItem(
                text = getString(R.string.stopActionsDialog_item_waitingTime),
                iconResId = R.drawable.ic_waiting_time,
                iconTintResId = R.color.dialog_menu_icon_color,
                isVisible = booking.isEditWaitingTimeAvailable(stop),
                clickAction = {
                    Logger.i("Click Waiting Time")
                    showDialogFragment(EditWaitingTimeDialog.create(booking.id, stop.id))
                },
            ),
            MenuDialogItem(
                text = getString(R.string.passengerActionsDialog_item_call),
                iconResId = R.drawable.ic_phone_number,
                iconTintResId = R.color.job_details_passengers_fragment_phone_color,
                isVisible = stop.isCallAvailable(booking),
                clickAction = {
                    Logger.i("Click Call to client")
                    stop.contact?.let { contact ->
                        telephonyViewModel.callPassenger(booking.id, contact)
                    }
                },
            ),
            MenuDialogItem(
                text = getString(R.string.passengerActionsDialog_item_chat),
                iconResId = R.drawable.ic_passenger_chat,
                iconTintResId = R.color.dialog_menu_icon_color,
                isVisible = stop.isChatAvailable(booking),
                clickAction = {
                    Logger.i("Click Chat to client")
                    dismiss()
                    stop.contact?.let { contact ->
                        mainActivityViewModel.showChatPassengerFragment(
                            contact.id,
                            contact.name.orEmpty(),
                            true
                        )
                    }
                },
            ),
            MenuDialogItem(
                text = getString(R.string.stopActionsDialog_item_signature),
                iconResId = R.drawable.ic_stop_signature,
                iconTintResId = R.color.dialog_menu_icon_color,
                isVisible = stop.isTakeDeliverySignatureAvailable(booking),
                clickAction = {
                    Logger.i("Click Take Signature")
                    dismiss()
                    mainActivityViewModel.showSignatureFragment(
                        booking.id,
                        stop.id,
                        stop.contact!!.id,
                    )
                },
            ),
            MenuDialogItem(
                text = getString(R.string.stopActionsDialog_item_changeAddress),
                iconResId = R.drawable.ic_stop_change_address,
                iconTintResId = R.color.dialog_menu_icon_color,
                isVisible = stop.isEditAvailable(booking),
                clickAction = {
                    Logger.i("Click Change Address")
                    dismiss()
                    mainActivityViewModel.showSearchAddressFragment(
                        booking.id,
                        SearchAddressFragment.Mode.EDIT,
                        booking.stops.size,
                        stop
                    )
                },
            ),
            MenuDialogItem(
                text = getString(R.string.stopActionsDialog_item_moveUp),
                iconResId = R.drawable.ic_stop_move_up,
                iconTintResId = R.color.dialog_menu_icon_color,
                isVisible = stop.isMoveUpAvailable(booking),
                clickAction = {
                    Logger.i("Click Move Up")
                    showDialogFragment(
                        MoveStopConfirmDialog.create(
                            booking.id,
                            stop,
                            MoveStopConfirmDialog.Mode.MOVE_UP,
                        )
                    )
                },
            ),
            MenuDialogItem(
                text = getString(R.string.stopActionsDialog_item_moveDown),
                iconResId = R.drawable.ic_stop_move_down,
                iconTintResId = R.color.dialog_menu_icon_color,
                isVisible = stop.isMoveDownAvailable(booking),
                clickAction = {
                    Logger.i("Click Move Down")
                    showDialogFragment(
                        MoveStopConfirmDialog.create(
                            booking.id,
                            stop,
                            MoveStopConfirmDialog.Mode.MOVE_DOWN,
                        )
                    )
                },
            ),
            MenuDialogItem(
                text = getString(R.string.stopActionsDialog_item_remove),
                iconResId = R.drawable.ic_remove,
                textColorResId = R.color.passenger_dialog_item_remove_color,
                isVisible = stop.isRemoveStopAvailable(booking),
                clickAction = {
                    Logger.i("Click Remove")
                    showDialogFragment(
                        RemoveStopConfirmDialog.create(
                            booking.id,
                            stop,
                            booking.getStopOrderType(stop),
                        )
                    )
                },
            ),
        )
}
