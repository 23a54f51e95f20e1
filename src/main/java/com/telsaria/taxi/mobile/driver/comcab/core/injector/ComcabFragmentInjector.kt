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

/**
 * Overrides the fragment and dialog factories so each screen is tracked in FullStory, and some
 * screens are swapped for ComCab variants.
 */
class ComcabFragmentInjector : FragmentInjector() {

    /**
     * The screen event is sent when the dialog is requested, before it is built or shown, so a
     * dialog that is requested but never shown still counts.
     */
    override fun getAddPriceExtrasDialog(): AddPriceExtrasDialog {
        FullStoryManager.sendEvent(FullStoryScreenEvent(FullStoryScreenEvent.ADD_EXTRAS))
        return super.getAddPriceExtrasDialog()
    }

    override fun getChangeAccountDialog(): ChangeAccountDialog {
        FullStoryManager.sendEvent(FullStoryScreenEvent(FullStoryScreenEvent.CHANGE_ACCOUNT))
        return super.getChangeAccountDialog()
    }

    override fun getChangePaymentTypeDialog(): ChangePaymentTypeDialog {
        FullStoryManager.sendEvent(FullStoryScreenEvent(FullStoryScreenEvent.CHANGE_PAYMENT_TYPE))
        return super.getChangePaymentTypeDialog()
    }

    override fun getChangeServiceDialog(): ChangeServiceDialog {
        FullStoryManager.sendEvent(FullStoryScreenEvent(FullStoryScreenEvent.CHANGE_SERVICE))
        return super.getChangeServiceDialog()
    }

    override fun getChatTemplatesDialog(): ChatTemplatesDialog {
        FullStoryManager.sendEvent(FullStoryScreenEvent(FullStoryScreenEvent.CHAT_TEMPLATES))
        return super.getChatTemplatesDialog()
    }

    override fun getDriverNotesMenuDialog(): DriverNotesMenuDialog {
        FullStoryManager.sendEvent(FullStoryScreenEvent(FullStoryScreenEvent.DRIVER_NOTES_MENU))
        return super.getDriverNotesMenuDialog()
    }

    override fun getEditAsDirectedTimeDialog(): EditAsDirectedTimeDialog {
        FullStoryManager.sendEvent(FullStoryScreenEvent(FullStoryScreenEvent.EDIT_AS_DIRECTED_TIME))
        return super.getEditAsDirectedTimeDialog()
    }

    override fun getEditDriverNotesDialog(): EditDriverNotesDialog {
        FullStoryManager.sendEvent(FullStoryScreenEvent(FullStoryScreenEvent.EDIT_DRIVER_NOTES))
        return super.getEditDriverNotesDialog()
    }

    override fun getEditPassengerDialog(): EditPassengerDialog {
        FullStoryManager.sendEvent(FullStoryScreenEvent(FullStoryScreenEvent.EDIT_PASSENGER))
        return super.getEditPassengerDialog()
    }

    override fun getEditPriceExtrasDialog(): EditPriceExtrasDialog {
        FullStoryManager.sendEvent(FullStoryScreenEvent(FullStoryScreenEvent.EDIT_EXTRAS))
        return super.getEditPriceExtrasDialog()
    }

    override fun getEditWaitingTimeDialog(): EditWaitingTimeDialog {
        FullStoryManager.sendEvent(FullStoryScreenEvent(FullStoryScreenEvent.EDIT_WAITING_TIME))
        return super.getEditWaitingTimeDialog()
    }

    /**
     * Unlike the other tracked dialogs, this returns the ComCab subclass rather than the base
     * dialog.
     */
    override fun getFinishJobDialog(): FinishJobDialog {
        FullStoryManager.sendEvent(FullStoryScreenEvent(FullStoryScreenEvent.JOB_COMPLETION))
        return ComcabFinishJobDialog()
    }

    override fun getMeetingBoardFragment(): MeetingBoardFragment {
        FullStoryManager.sendEvent(FullStoryScreenEvent(FullStoryScreenEvent.MEETING_BOARD))
        return super.getMeetingBoardFragment()
    }

    override fun getMoveStopConfirmDialog(): MoveStopConfirmDialog {
        // Moving a stop is tracked under EDIT_STOPS_ORDER, not under a name of its own.
        FullStoryManager.sendEvent(FullStoryScreenEvent(FullStoryScreenEvent.EDIT_STOPS_ORDER))
        return super.getMoveStopConfirmDialog()
    }

    override fun getRemoveDriverNotesDialog(): RemoveDriverNotesDialog {
        FullStoryManager.sendEvent(FullStoryScreenEvent(FullStoryScreenEvent.REMOVE_DRIVER_NOTES))
        return super.getRemoveDriverNotesDialog()
    }

    override fun getRemovePassengerDialog(): RemovePassengerDialog {
        FullStoryManager.sendEvent(FullStoryScreenEvent(FullStoryScreenEvent.REMOVE_PASSENGER))
        return super.getRemovePassengerDialog()
    }

    override fun getRemoveStopConfirmDialog(): RemoveStopConfirmDialog {
        FullStoryManager.sendEvent(FullStoryScreenEvent(FullStoryScreenEvent.REMOVE_STOP))
        return super.getRemoveStopConfirmDialog()
    }

    override fun getSelectCancelReasonDialog(): SelectCancelReasonDialog {
        // The cancel reason dialog is tracked as the driver cancelling the job.
        FullStoryManager.sendEvent(FullStoryScreenEvent(FullStoryScreenEvent.JOB_CANCELLATION_BY_DRIVER))
        return super.getSelectCancelReasonDialog()
    }

    override fun getSelectStopTypeDialog(): SelectStopTypeDialog {
        FullStoryManager.sendEvent(FullStoryScreenEvent(FullStoryScreenEvent.SELECT_STOP_TYPE))
        return super.getSelectStopTypeDialog()
    }

    override fun getSwitchJobDialog(): SwitchJobDialog {
        // The switch job dialog is tracked as the job list screen.
        FullStoryManager.sendEvent(FullStoryScreenEvent(FullStoryScreenEvent.JOB_LIST))
        return super.getSwitchJobDialog()
    }

    /**
     * Factories from here on only swap in ComCab subclasses and send no screen event.
     */
    override fun getBidRecyclerFragment() = ComcabBidRecyclerFragment()

    override fun getChangeStatusDialog() = ComcabChangeStatusDialog()

    override fun getFinalPriceDialog() = ComcabFinalPriceDialog()

    override fun getHamburgerMenuFragment() = ComcabHamburgerMenuFragment()

    override fun getJobDetailsFragment() = ComcabJobDetailsFragment()

    override fun getJobHistoryDetailsFragment() = ComcabJobHistoryDetailsFragment()

    override fun getMainFragment() = ComcabMainFragment()

    override fun getMainStatusButtonFragment() = ComcabMainStatusButtonFragment()

    override fun getMenuFragment() = ComcabMenuFragment()

    override fun getMeterPriceDialog() = ComcabAtDropOffMeterPriceDialog()

    override fun getPermissionsFragment() = ComcabPermissionsFragment()

    override fun getScheduledJobsContainerFragment() = ComcabScheduledJobsContainerFragment()

    override fun getSettingsFragment() = ComcabSettingsFragment()

    override fun getSystemAlertFragment() = ComcabSystemAlertFragment()
}
