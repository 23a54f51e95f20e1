/*
 * Drives the job details screen from the booking repository's current job. Each non-null booking
 * is sent as a success state and is then checked again for whether the extras action button should
 * show. Button visibility goes out through a one-shot LiveEvent, while screen and dialog states go
 * through sendState. priceExtrasAction reads the current job again and picks the add, edit or
 * choose dialog state. changeLineJobService narrows the job's service catalogue down to the
 * services of one account.
 */
package com.telsaria.taxi.mobile.driver.ui.job.details.vm

import androidx.lifecycle.LiveData
import com.hadilq.liveevent.LiveEvent
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.utils.isTrue
import com.telsaria.taxi.mobile.driver.core.vm.BaseViewModel
import com.telsaria.taxi.mobile.driver.db.data.Booking
import com.telsaria.taxi.mobile.driver.db.data.LineJobService
import com.telsaria.taxi.mobile.driver.db.data.Price
import com.telsaria.taxi.mobile.driver.db.data.PriceExtraTemplate
import com.telsaria.taxi.mobile.driver.repository.getBookingRepository
import java.util.UUID
import kotlinx.coroutines.flow.filterNotNull

open class JobDetailsViewModel : BaseViewModel() {

    sealed class State : ScreenState() {
        class AvailableServicesState(val bookingId: UUID, val accountId: UUID, val services: List<LineJobService>) : State()
    }

    sealed class ExtrasState : ScreenState() {
        object ChooseActionForExtrasState : ExtrasState()
        object AddExtrasState : ExtrasState()
        object EditExtrasState : ExtrasState()
    }

    sealed class ExtraActionButtonState : ScreenState() {
        class ButtonState(val isVisible: Boolean) : ExtraActionButtonState()
    }

    /**
     * postValue is used on this field, so the visibility can be set from any thread.
     */
    val _extraActionButtonState: LiveEvent<ScreenState> = LiveEvent()
    val extraActionButtonState: LiveData<ScreenState>
        get() = _extraActionButtonState

    init {
        launch {
            getBookingRepository()
                .observeCurrentJob()
                .filterNotNull()
                .collect { booking ->
                    sendState(ScreenState.Success(booking))
                    // Visibility is worked out again on every job emission, so it follows changes
                    // to status and price.
                    extraActionButtonAvailability(booking)
                }
        }
    }

    fun changeLineJobService(accountId: UUID) {
        launch {
            val currentJob = getBookingRepository().getCurrentJob() ?: return@launch
            val account = currentJob.account ?: return@launch
            val settings = account.settings ?: return@launch
            // If any link from job to account to settings to the chosen account is missing, the
            // coroutine ends quietly and no state is sent.
            val accountFromAvailable = settings.availableAccounts.firstOrNull { it.id == accountId } ?: return@launch
            val availableServices = mutableListOf<LineJobService>()
            // The account's own order is kept, and ids with no match in the settings catalogue are
            // dropped: ids [A, X] against catalogue [A, B] give [A].
            for (s in accountFromAvailable.availableServices) {
                settings.availableServices.firstOrNull { it.id == s }?.let {
                    availableServices.add(it)
                }
            }
            // An empty result sends nothing, so whatever state was shown before stays on screen.
            if (availableServices.isNotEmpty()) {
                sendState(State.AvailableServicesState(currentJob.id, accountId, availableServices))
            }
        }
    }

    open fun extraActionButtonAvailability(booking: Booking) {
        val extrasSettings = booking.price?.settings?.extrasSettings
        val extraTemplates = extrasSettings?.extraTemplates
        // This is null when the booking has no price, and isExtraButtonStateVisible treats that
        // the same as false.
        val hasExtraToEdit = booking.price?.extras?.any { it.settings.let { extra -> extra?.allowRemove == true || extra?.allowEdit == true } }
        val isButtonVisible = isExtraButtonStateVisible(
            booking = booking,
            extrasSettings = extrasSettings,
            extraTemplates = extraTemplates,
            hasExtraToEdit = hasExtraToEdit
        )
        _extraActionButtonState.postValue(ExtraActionButtonState.ButtonState(isButtonVisible))
    }

    open fun isExtraButtonStateVisible(
        booking: Booking,
        extrasSettings: Price.Settings.ExtrasSettings?,
        extraTemplates: List<PriceExtraTemplate>?,
        hasExtraToEdit: Boolean?
    ): Boolean {
        return with(booking) {
            when {
                // Jobs that are new, seen or offered never show the button, whatever the extras
                // settings say.
                status.isNewOrSeenOrOffered() -> false
                // Adding needs both allowAdd and at least one template. A null or empty template
                // list falls through to the edit check.
                extrasSettings?.allowAdd.isTrue() && extraTemplates?.isNotEmpty().isTrue() -> true
                hasExtraToEdit.isTrue() -> true
                else -> false
            }
        }
    }

    open fun priceExtrasAction() {
        launch {
            val currentJob = getBookingRepository().getCurrentJob() ?: return@launch
            val bookingPrice = currentJob.price ?: return@launch
            val extrasSettings = bookingPrice.settings.extrasSettings
            // An extra counts as editable if its settings allow it to be removed or edited.
            val hasExtraToEdit = bookingPrice.extras.any { it.settings.let { extra -> extra?.allowRemove == true || extra?.allowEdit == true } }
            when {
                // When adding is allowed, an editable extra makes the user choose between adding
                // and editing; otherwise the add dialog opens directly. When neither case holds,
                // nothing is sent.
                extrasSettings.allowAdd -> if (hasExtraToEdit) sendState(ExtrasState.ChooseActionForExtrasState) else toAddExtraDialog()
                hasExtraToEdit -> toEditExtraDialog()
            }
        }
    }

    fun toAddExtraDialog() {
        sendState(ExtrasState.AddExtrasState)
    }

    fun toEditExtraDialog() {
        sendState(ExtrasState.EditExtrasState)
    }
}
