/*
 * Comcab variant of the fragment injector, which overrides the base factory properties so that
 * Comcab screens are used and screen visits are logged. The first group of properties hands a
 * FullStoryScreenEvent to FullStoryManager.sendEvent and then returns the base dialog or fragment.
 * The exception is finishJobDialog, which returns a Comcab subclass. The second group sends no
 * event and builds a Comcab-specific fragment or dialog. Every override is a custom getter, so its
 * body runs on each read: callers get the logging and, in the second group, a new instance every
 * time.
 */
package com.telsaria.taxi.mobile.driver.comcab.core.injector

import com.telsaria.taxi.mobile.driver.comcab.core.analytics.FullStoryScreenEvent
import com.telsaria.taxi.mobile.driver.comcab.core.manager.FullStoryManager
import com.telsaria.taxi.mobile.driver.comcab.ui.job.bids.ComcabBidRecyclerFragment
import com.telsaria.taxi.mobile.driver.comcab.ui.job.details.ComcabJobDetailsFragment
import com.telsaria.taxi.mobile.driver.comcab.ui.job.edit.ComcabAtDropOffMeterPriceDialog
import com.telsaria.taxi.mobile.driver.comcab.ui.job.finish.ComcabFinalPriceDialog
import com.telsaria.taxi.mobile.driver.comcab.ui.job.finish.ComcabFinishJobDialog
import com.telsaria.taxi.mobile.driver.comcab.ui.job.history.ComcabJobHistoryDetailsFragment
import com.telsaria.taxi.mobile.driver.comcab.ui.job.scheduled.ComcabScheduledJobsContainerFragment
import com.telsaria.taxi.mobile.driver.comcab.ui.main.ComcabHamburgerMenuFragment
import com.telsaria.taxi.mobile.driver.comcab.ui.main.ComcabMainFragment
import com.telsaria.taxi.mobile.driver.comcab.ui.main.ComcabMainStatusButtonFragment
import com.telsaria.taxi.mobile.driver.comcab.ui.main.ComcabSystemAlertFragment
import com.telsaria.taxi.mobile.driver.comcab.ui.menu.ComcabChangeStatusDialog
import com.telsaria.taxi.mobile.driver.comcab.ui.menu.ComcabMenuFragment
import com.telsaria.taxi.mobile.driver.comcab.ui.settings.ComcabSettingsFragment
import com.telsaria.taxi.mobile.driver.comcab.ui.start.ComcabPermissionsFragment
import com.telsaria.taxi.mobile.driver.core.injector.FragmentInjector
import com.telsaria.taxi.mobile.driver.ui.chat.templates.ChatTemplatesDialog
import com.telsaria.taxi.mobile.driver.ui.job.edit.AddPriceExtrasDialog
import com.telsaria.taxi.mobile.driver.ui.job.edit.ChangeAccountDialog
import com.telsaria.taxi.mobile.driver.ui.job.edit.ChangePaymentTypeDialog
import com.telsaria.taxi.mobile.driver.ui.job.edit.ChangeServiceDialog
import com.telsaria.taxi.mobile.driver.ui.job.edit.DriverNotesMenuDialog
import com.telsaria.taxi.mobile.driver.ui.job.edit.EditAsDirectedTimeDialog
import com.telsaria.taxi.mobile.driver.ui.job.edit.EditDriverNotesDialog
import com.telsaria.taxi.mobile.driver.ui.job.edit.EditPassengerDialog
import com.telsaria.taxi.mobile.driver.ui.job.edit.EditPriceExtrasDialog
import com.telsaria.taxi.mobile.driver.ui.job.edit.EditWaitingTimeDialog
import com.telsaria.taxi.mobile.driver.ui.job.edit.MeetingBoardFragment
import com.telsaria.taxi.mobile.driver.ui.job.edit.MoveStopConfirmDialog
import com.telsaria.taxi.mobile.driver.ui.job.edit.RemoveDriverNotesDialog
import com.telsaria.taxi.mobile.driver.ui.job.edit.RemovePassengerDialog
import com.telsaria.taxi.mobile.driver.ui.job.edit.RemoveStopConfirmDialog
import com.telsaria.taxi.mobile.driver.ui.job.edit.SelectStopTypeDialog
import com.telsaria.taxi.mobile.driver.ui.job.finish.FinishJobDialog
import com.telsaria.taxi.mobile.driver.ui.job.multiple.SwitchJobDialog
import com.telsaria.taxi.mobile.driver.ui.job.reasons.SelectCancelReasonDialog

class ComcabFragmentInjector : FragmentInjector() {

    /**
     * The event is sent before super is read, so the visit is logged even if the base getter
     * fails. Reading the property twice logs twice, so to log one visit per screen, read it once
     * per display.
     */
    override val addPriceExtrasDialog: AddPriceExtrasDialog get() {
        FullStoryManager.sendEvent(FullStoryScreenEvent(FullStoryScreenEvent.ADD_EXTRAS))
        return super.addPriceExtrasDialog
    }

    override val changeAccountDialog: ChangeAccountDialog get() {
        FullStoryManager.sendEvent(FullStoryScreenEvent(FullStoryScreenEvent.CHANGE_ACCOUNT))
        return super.changeAccountDialog
    }

    override val changePaymentTypeDialog: ChangePaymentTypeDialog get() {
        FullStoryManager.sendEvent(FullStoryScreenEvent(FullStoryScreenEvent.CHANGE_PAYMENT_TYPE))
        return super.changePaymentTypeDialog
    }

    override val changeServiceDialog: ChangeServiceDialog get() {
        FullStoryManager.sendEvent(FullStoryScreenEvent(FullStoryScreenEvent.CHANGE_SERVICE))
        return super.changeServiceDialog
    }

    /**
     * Picking a chat template is logged as CHAT_TEMPLATES. The other chat constants in the
     * companion are not sent by this class.
     */
    override val chatTemplatesDialog: ChatTemplatesDialog get() {
        FullStoryManager.sendEvent(FullStoryScreenEvent(FullStoryScreenEvent.CHAT_TEMPLATES))
        return super.chatTemplatesDialog
    }

    override val driverNotesMenuDialog: DriverNotesMenuDialog get() {
        FullStoryManager.sendEvent(FullStoryScreenEvent(FullStoryScreenEvent.DRIVER_NOTES_MENU))
        return super.driverNotesMenuDialog
    }

    override val editAsDirectedTimeDialog: EditAsDirectedTimeDialog get() {
        FullStoryManager.sendEvent(FullStoryScreenEvent(FullStoryScreenEvent.EDIT_AS_DIRECTED_TIME))
        return super.editAsDirectedTimeDialog
    }

    override val editDriverNotesDialog: EditDriverNotesDialog get() {
        FullStoryManager.sendEvent(FullStoryScreenEvent(FullStoryScreenEvent.EDIT_DRIVER_NOTES))
        return super.editDriverNotesDialog
    }

    override val editPassengerDialog: EditPassengerDialog get() {
        FullStoryManager.sendEvent(FullStoryScreenEvent(FullStoryScreenEvent.EDIT_PASSENGER))
        return super.editPassengerDialog
    }

    /**
     * Editing extras uses EDIT_EXTRAS, while adding them through addPriceExtrasDialog uses
     * ADD_EXTRAS, so the two dialogs appear as separate screens.
     */
    override val editPriceExtrasDialog: EditPriceExtrasDialog get() {
        FullStoryManager.sendEvent(FullStoryScreenEvent(FullStoryScreenEvent.EDIT_EXTRAS))
        return super.editPriceExtrasDialog
    }

    override val editWaitingTimeDialog: EditWaitingTimeDialog get() {
        FullStoryManager.sendEvent(FullStoryScreenEvent(FullStoryScreenEvent.EDIT_WAITING_TIME))
        return super.editWaitingTimeDialog
    }

    /**
     * Unlike its neighbours, this getter does not call super. It logs JOB_COMPLETION and returns a
     * new ComcabFinishJobDialog, typed as the base FinishJobDialog.
     */
    override val finishJobDialog: FinishJobDialog get() {
        FullStoryManager.sendEvent(FullStoryScreenEvent(FullStoryScreenEvent.JOB_COMPLETION))
        return ComcabFinishJobDialog()
    }

    /**
     * The meeting board is a fragment, not a dialog, but it is logged the same way.
     */
    override val meetingBoardFragment: MeetingBoardFragment get() {
        FullStoryManager.sendEvent(FullStoryScreenEvent(FullStoryScreenEvent.MEETING_BOARD))
        return super.meetingBoardFragment
    }

    /**
     * Moving a stop is logged under EDIT_STOPS_ORDER, so the reported screen is "EditStopsOrder"
     * rather than a name based on the dialog.
     */
    override val moveStopConfirmDialog: MoveStopConfirmDialog get() {
        FullStoryManager.sendEvent(FullStoryScreenEvent(FullStoryScreenEvent.EDIT_STOPS_ORDER))
        return super.moveStopConfirmDialog
    }

    override val removeDriverNotesDialog: RemoveDriverNotesDialog get() {
        FullStoryManager.sendEvent(FullStoryScreenEvent(FullStoryScreenEvent.REMOVE_DRIVER_NOTES))
        return super.removeDriverNotesDialog
    }

    override val removePassengerDialog: RemovePassengerDialog get() {
        FullStoryManager.sendEvent(FullStoryScreenEvent(FullStoryScreenEvent.REMOVE_PASSENGER))
        return super.removePassengerDialog
    }

    /**
     * Removing a stop and reordering stops are logged under different names, even though both go
     * through stop confirmation dialogs.
     */
    override val removeStopConfirmDialog: RemoveStopConfirmDialog get() {
        FullStoryManager.sendEvent(FullStoryScreenEvent(FullStoryScreenEvent.REMOVE_STOP))
        return super.removeStopConfirmDialog
    }

    /**
     * Choosing a cancel reason is reported as "ComCab - NavigateToJobCancellationByDriver".
     */
    override val selectCancelReasonDialog: SelectCancelReasonDialog get() {
        FullStoryManager.sendEvent(FullStoryScreenEvent(FullStoryScreenEvent.JOB_CANCELLATION_BY_DRIVER))
        return super.selectCancelReasonDialog
    }

    override val selectStopTypeDialog: SelectStopTypeDialog get() {
        FullStoryManager.sendEvent(FullStoryScreenEvent(FullStoryScreenEvent.SELECT_STOP_TYPE))
        return super.selectStopTypeDialog
    }

    /**
     * The job switcher is logged as the job list screen.
     */
    override val switchJobDialog: SwitchJobDialog get() {
        FullStoryManager.sendEvent(FullStoryScreenEvent(FullStoryScreenEvent.JOB_LIST))
        return super.switchJobDialog
    }

    /**
     * From here on no event is sent. Each getter's type is inferred from the Comcab class it
     * builds, which must be a subtype of the base property's type for the override to compile.
     * Each read creates a fresh instance.
     */
    override val bidRecyclerFragment get() = ComcabBidRecyclerFragment()

    /**
     * No event is sent for the status change dialog here. Status event names such as
     * STATUS_ON_BREAK belong to FullStoryEvent and are not used in this class.
     */
    override val changeStatusDialog get() = ComcabChangeStatusDialog()

    override val finalPriceDialog get() = ComcabFinalPriceDialog()

    override val hamburgerMenuFragment get() = ComcabHamburgerMenuFragment()

    override val jobDetailsFragment get() = ComcabJobDetailsFragment()

    override val jobHistoryDetailsFragment get() = ComcabJobHistoryDetailsFragment()

    /**
     * The main fragment is built anew on each read, so a caller that needs the same instance later
     * must keep its own reference.
     */
    override val mainFragment get() = ComcabMainFragment()

    override val mainStatusButtonFragment get() = ComcabMainStatusButtonFragment()

    override val menuFragment get() = ComcabMenuFragment()

    /**
     * The drop-off meter price dialog takes the place of the base meterPriceDialog.
     */
    override val meterPriceDialog get() = ComcabAtDropOffMeterPriceDialog()

    override val permissionsFragment get() = ComcabPermissionsFragment()

    override val scheduledJobsContainerFragment get() = ComcabScheduledJobsContainerFragment()

    override val settingsFragment get() = ComcabSettingsFragment()

    override val systemAlertFragment get() = ComcabSystemAlertFragment()
}
