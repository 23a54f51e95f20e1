/*
 * Shows a per-passenger action menu (call, chat, meeting board, edit, signature, remove) for a
 * booking. A `create` factory writes availability and visibility flags into the argument Bundle,
 * and lazy fields read them back. The `listItems` getter rebuilds the menu from those flags plus
 * two mutable fields. A coroutine fills those fields on every resume and then calls `refreshMenu`.
 * The dialog closes itself when a telephony state arrives or when a refresh leaves no visible
 * item.
 */
package com.telsaria.taxi.mobile.driver.ui.job.edit

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.injector.extActivityViewModels
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.manager.showDialogFragment
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.MenuDialog
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.adapter.MenuDialogAdapter
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.adapter.MenuDialogItem
import com.telsaria.taxi.mobile.driver.core.utils.isTrue
import com.telsaria.taxi.mobile.driver.db.data.Booking
import com.telsaria.taxi.mobile.driver.db.data.JobHistoryDetails
import com.telsaria.taxi.mobile.driver.db.data.Passenger
import com.telsaria.taxi.mobile.driver.db.data.enums.JobStatus
import com.telsaria.taxi.mobile.driver.repository.chatRepository
import com.telsaria.taxi.mobile.driver.repository.driverRepository
import com.telsaria.taxi.mobile.driver.ui.MainActivityViewModel
import com.telsaria.taxi.mobile.driver.ui.main.vm.TelephonyViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.UUID

class PassengerMenuDialog : MenuDialog() {

    /**
     * The header shows the passenger's name; this first access also unpacks the passenger
     * argument.
     */
    override val title: String?
        get() = passenger.name

    /**
     * The telephony view model both places calls and, through its state, closes this dialog; the
     * main view model opens the chat and signature screens.
     */
    private val telephonyViewModel: TelephonyViewModel by extActivityViewModels()
    private val mainActivityViewModel: MainActivityViewModel by extActivityViewModels()

    /**
     * Every argument field is read lazily on first use, so it only works once `create` has set the
     * arguments; `requireArguments` throws otherwise. A boolean key that was never put reads as
     * false.
     */
    private val removeVisible by lazy {
        requireArguments().getBoolean(ARG_REMOVE_VISIBLE)
    }
    private val editVisible by lazy {
        requireArguments().getBoolean(ARG_EDIT_VISIBLE)
    }
    private val boardVisible by lazy {
        requireArguments().getBoolean(ARG_BOARD_VISIBLE)
    }
    private val chatVisible by lazy {
        requireArguments().getBoolean(ARG_CHAT_VISIBLE)
    }
    private val callAvailable by lazy {
        requireArguments().getBoolean(ARG_CALL_AVAILABLE)
    }
    private val callVisible by lazy {
        requireArguments().getBoolean(ARG_CALL_VISIBLE)
    }
    private val chatAvailable by lazy {
        requireArguments().getBoolean(ARG_CHAT_AVAILABLE)
    }
    private val takeSignatureAvailable by lazy {
        requireArguments().getBoolean(ARG_TAKE_SIGNATURE_AVAILABLE)
    }
    private val takeSignatureVisible by lazy {
        requireArguments().getBoolean(ARG_TAKE_SIGNATURE_VISIBLE)
    }
    /**
     * Null when the booking has no drop-off stop; in that case the signature item is never added.
     */
    private val stopId by lazy {
        requireArguments().getSerializable(ARG_STOP_ID) as UUID?
    }
    /**
     * The `!!` turns a missing passenger into a crash on first access, which can be as early as
     * `title`.
     */
    private val passenger by lazy {
        requireArguments().getParcelable<Passenger>(ARG_PASSENGER)!!
    }
    /**
     * A hard cast to a non-null UUID, so a Bundle without a booking id fails on first access.
     */
    private val bookingId by lazy {
        requireArguments().getSerializable(ARG_BOOKING_ID) as UUID
    }
    /**
     * Both flags start false and are only written in the resumed coroutine of `onViewCreated`.
     * Until it finishes, the chat item follows the arguments alone.
     */
    private var forceHideChat: Boolean = false
    private var hasPassengerMessages: Boolean = false

    /**
     * Runs after each menu refresh. If the adapter's items report no visible entry, the dialog is
     * dismissed rather than left empty.
     */
    override fun afterRefresh(items: List<MenuDialogItem>) {
        if ((listDialogBinding.recyclerView.adapter as? MenuDialogAdapter)?.items?.any { it.isVisible }.isTrue()) {
            // OK
        } else {
            // if dialog already showned, there will may be 0 items shown in future, close dialog
            dismiss()
        }
    }

    /**
     * A getter, so each access builds a new list from the current flags. The order of the `add`
     * calls is the order of the menu.
     */
    override val listItems: List<MenuDialogItem>
        get() = arrayListOf<MenuDialogItem>().apply {
            add(
                MenuDialogItem(
                    text = getString(R.string.passengerActionsDialog_item_call),
                    iconResId = R.drawable.ic_phone_number,
                    textColorResId = if (callAvailable) {
                        R.color.job_details_passengers_fragment_phone_color
                    } else {
                        R.color.job_details_passengers_fragment_phone_disabled_color
                    },
                    iconTintResId = if (callAvailable) {
                        R.color.job_details_passengers_fragment_phone_color
                    } else {
                        R.color.job_details_passengers_fragment_phone_disabled_color
                    },
                    isEnable = callAvailable,
                    isVisible = passenger.settings.call != null && callVisible,
                    clickAction = {
                        Logger.i("Call to client item selected")
                        telephonyViewModel.callPassenger(bookingId, passenger)
                    }
                )
            )

            // Chat can be opened either to write or to read history. For example, a finished job
            // with chatAvailable false but stored messages gives true here, so the item is enabled
            // under the "view chat" label.
            val isEnabled = chatAvailable || hasPassengerMessages

            add(
                MenuDialogItem(
                    text = getString(
                        if (chatAvailable) {
                            R.string.passengerActionsDialog_item_chat
                        } else {
                            R.string.passengerActionsDialog_item_view_chat
                        }
                    ),
                    iconResId = R.drawable.ic_passenger_chat,
                    textColorResId = if (isEnabled) {
                        R.color.dialog_menu_text_color
                    } else {
                        R.color.dialog_menu_text_disabled_color
                    },
                    iconTintResId = if (isEnabled) {
                        R.color.dialog_menu_icon_color
                    } else {
                        R.color.dialog_menu_icon_disabled_color
                    },
                    isEnable = isEnabled,
                    isVisible = passenger.settings.chat != null && !forceHideChat && chatVisible,
                    clickAction = {
                        Logger.i("Chat to client item selected")
                        dismiss()
                        mainActivityViewModel.showChatPassengerFragment(passenger.id, passenger.name ?: "", chatAvailable)
                    }
                )
            )
            add(
                MenuDialogItem(
                    text = getString(R.string.passengerActionsDialog_item_nameboard),
                    iconResId = R.drawable.ic_passenger_nameboard,
                    iconTintResId = R.color.dialog_menu_icon_color,
                    isVisible = passenger.isMeetingBoardAvailable() && boardVisible,
                    clickAction = {
                        Logger.i("Show meeting board item selected")
                        passenger.meetingBoard?.let {
                            showDialogFragment(MeetingBoardFragment.create(it))
                        }
                    }
                )
            )
            add(
                MenuDialogItem(
                    text = getString(R.string.passengerActionsDialog_item_edit),
                    iconResId = R.drawable.ic_passenger_edit,
                    iconTintResId = R.color.dialog_menu_icon_color,
                    isVisible = passenger.isEditAvailable() && editVisible,
                    clickAction = {
                        Logger.i("Edit passenger item selected")
                        showDialogFragment(EditPassengerDialog.create(bookingId, passenger))
                    }
                )
            )
            stopId?.let{
                // The signature item is added only when a drop-off stop exists
                add(
                    MenuDialogItem(
                        text = getString(R.string.stopActionsDialog_item_signature),
                        iconResId = R.drawable.ic_stop_signature,
                        iconTintResId = R.color.dialog_menu_icon_color,
                        isVisible = takeSignatureAvailable && takeSignatureVisible,
                        clickAction = {
                            Logger.i("Click Take Signature")
                            dismiss()
                            mainActivityViewModel.showSignatureFragment(bookingId, it, passenger.id)
                        }
                    )
                )
            }
            add(
                MenuDialogItem(
                    text = getString(R.string.passengerActionsDialog_item_remove),
                    iconResId = R.drawable.ic_remove,
                    textColorResId = R.color.passenger_dialog_item_remove_color,
                    isVisible = passenger.isRemoveAvailable() && removeVisible,
                    clickAction = {
                        Logger.i("Remove passenger item selected")
                        showDialogFragment(RemovePassengerDialog.create(bookingId, passenger))
                    }
                )
            )
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Empty, Success, or call-intent states from telephony close the menu, for example once a
        // call has been started. Other states leave it open.
        telephonyViewModel.state.observe(viewLifecycleOwner) { state ->
            when (state) {
                is ScreenState.Empty,
                is ScreenState.Success<*>,
                is TelephonyViewModel.State.CallIntentState -> {
                    dismiss()
                }

                else -> { /* empty */
                }
            }
        }

        // `repeatOnLifecycle` restarts this block on every resume, so message presence and the
        // chat-history setting are re-read after, for example, returning from the chat screen.
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                withContext(Dispatchers.IO) {
                    // The repository calls run on the IO dispatcher. The fields are written there
                    // and read later by `listItems` on the main thread.
                    val newHasPassengerMessages = chatRepository.hasPassengerMessages(passenger.id)
                    if (newHasPassengerMessages != hasPassengerMessages) {
                        hasPassengerMessages = newHasPassengerMessages
                    }
                    // The status comes from the arguments written by either factory; a missing
                    // value would fail the cast here.
                    val bookingStatus = requireArguments().getSerializable(ARG_BOOKING_STATUS) as JobStatus

                    // Only finished bookings consult the driver's `enableClientChatHistory`
                    // setting; an unset setting hides chat. Active bookings never force-hide it.
                    if(bookingStatus.isFinished()) {
                        val driver = driverRepository.getDriver()
                        forceHideChat = !driver.settings?.enableClientChatHistory.isTrue()
                    }else{
                        forceHideChat = false
                    }
                }

                // This runs back on the main dispatcher after `withContext` returns, so the
                // rebuilt list sees the new flags; `afterRefresh` then runs on it.
                refreshMenu()
            }
        }
    }

    companion object {
        private const val ARG_BOARD_VISIBLE = "ARG_BOARD_VISIBLE"
        private const val ARG_EDIT_VISIBLE = "ARG_EDIT_VISIBLE"
        private const val ARG_REMOVE_VISIBLE = "ARG_REMOVE_VISIBLE"
        private const val ARG_CALL_VISIBLE = "ARG_CALL_VISIBLE"
        private const val ARG_CHAT_VISIBLE = "ARG_CHAT_VISIBLE"
        private const val ARG_PASSENGER = "ARG_PASSENGER"
        private const val ARG_BOOKING_ID = "ARG_BOOKING_ID"
        private const val ARG_CALL_AVAILABLE = "ARG_CALL_AVAILABLE"
        private const val ARG_CHAT_AVAILABLE = "ARG_CHAT_AVAILABLE"
        private const val ARG_TAKE_SIGNATURE_AVAILABLE = "ARG_TAKE_SIGNATURE_AVAILABLE"
        private const val ARG_TAKE_SIGNATURE_VISIBLE = "ARG_TAKE_SIGNATURE_VISIBLE"
        private const val ARG_STOP_ID = "ARG_STOP_ID"
        private const val ARG_BOOKING_STATUS = "ARG_BOOKING_STATUS"

        /**
         * The variant for a live booking. Call, chat and signature availability are computed from
         * the booking's status and history, and every item is allowed to be visible.
         */
        fun create(
            booking: Booking,
            passenger: Passenger
        ): PassengerMenuDialog {
            return PassengerMenuDialog().apply {
                this.arguments = Bundle().apply {
                    putSerializable(ARG_BOOKING_ID, booking.id)
                    putParcelable(ARG_PASSENGER, passenger)
                    putSerializable(ARG_BOOKING_STATUS, booking.status)
                    putBoolean(
                        ARG_CALL_AVAILABLE,
                        passenger.isCallAvailable(booking.status, booking.executionHistory),
                    )
                    putBoolean(
                        ARG_CHAT_AVAILABLE,
                        passenger.isChatAvailable(booking.status, booking.executionHistory),
                    )
                    putBoolean(
                        ARG_TAKE_SIGNATURE_AVAILABLE,
                        passenger.isTakePassengerSignatureAvailable(booking)
                    )
                    // If several stops are drop-offs, the last one is used; with none, a null id
                    // is stored.
                    val stop = booking.stops.lastOrNull { it.isDropOff }
                    putSerializable(ARG_STOP_ID, stop?.id)
                    putBoolean(ARG_CALL_VISIBLE, true)
                    putBoolean(ARG_CHAT_VISIBLE, true)
                    putBoolean(ARG_BOARD_VISIBLE, true)
                    putBoolean(ARG_EDIT_VISIBLE, true)
                    putBoolean(ARG_REMOVE_VISIBLE, true)
                    putBoolean(ARG_TAKE_SIGNATURE_VISIBLE, true)
                }
            }
        }

        /**
         * The variant for job history. Only chat may be visible, and chat availability is false,
         * so the item is enabled only when stored messages exist. Call and signature availability
         * are never put, so they read as false.
         */
        fun create(
            booking: JobHistoryDetails,
            passenger: Passenger
        ): PassengerMenuDialog {
            return PassengerMenuDialog().apply {
                this.arguments = Bundle().apply {
                    putSerializable(ARG_BOOKING_ID, booking.id)
                    putParcelable(ARG_PASSENGER, passenger)
                    putSerializable(ARG_BOOKING_STATUS, booking.status)
                    putBoolean(
                        ARG_CHAT_AVAILABLE,
                        false
                    )
                    putBoolean(
                        ARG_TAKE_SIGNATURE_VISIBLE,
                        false
                    )
                    val stop = booking.stops.lastOrNull { it.isDropOff }
                    putSerializable(ARG_STOP_ID, stop?.id)
                    // Call, meeting board, edit, remove and signature are hidden for history jobs
                    // regardless of the passenger's settings.
                    putBoolean(ARG_CALL_VISIBLE, false)
                    putBoolean(ARG_CHAT_VISIBLE, true)
                    putBoolean(ARG_BOARD_VISIBLE, false)
                    putBoolean(ARG_EDIT_VISIBLE, false)
                    putBoolean(ARG_REMOVE_VISIBLE, false)
                    putBoolean(ARG_TAKE_SIGNATURE_VISIBLE, false)
                }
            }
        }
    }
}
