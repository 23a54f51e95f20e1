/*
 * Builds the screens and dialogs of the ui package on demand. Every getter calls its class's
 * no-argument constructor, so each read returns a brand-new object and nothing is cached or shared
 * between reads. The class and every property are open, which lets a subclass return a subtype for
 * a single screen while inheriting the rest; the top-level fragmentInjector reads the instance to
 * use from app. Properties are ordered alphabetically by name, and only jobHistoryFragment carries
 * an opt-in annotation and internal visibility.
 */
package com.telsaria.taxi.mobile.driver.core.injector

import androidx.paging.ExperimentalPagingApi
import com.telsaria.taxi.mobile.driver.ui.chat.messages.controller.ChatControllerFragment
import com.telsaria.taxi.mobile.driver.ui.chat.templates.ChatTemplatesDialog
import com.telsaria.taxi.mobile.driver.ui.heat_zones.PrebooksHeatZonesMapFragment
import com.telsaria.taxi.mobile.driver.ui.job.bids.BidRecyclerFragment
import com.telsaria.taxi.mobile.driver.ui.job.details.JobDetailsFragment
import com.telsaria.taxi.mobile.driver.ui.job.details.TimerFragment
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
import com.telsaria.taxi.mobile.driver.ui.job.edit.MeterPriceDialog
import com.telsaria.taxi.mobile.driver.ui.job.edit.MoveStopConfirmDialog
import com.telsaria.taxi.mobile.driver.ui.job.edit.RemoveDriverNotesDialog
import com.telsaria.taxi.mobile.driver.ui.job.edit.RemovePassengerDialog
import com.telsaria.taxi.mobile.driver.ui.job.edit.RemoveStopConfirmDialog
import com.telsaria.taxi.mobile.driver.ui.job.edit.SelectStopTypeDialog
import com.telsaria.taxi.mobile.driver.ui.job.edit.StopActionsMenuDialog
import com.telsaria.taxi.mobile.driver.ui.job.finish.FinalPriceDialog
import com.telsaria.taxi.mobile.driver.ui.job.finish.FinishJobDialog
import com.telsaria.taxi.mobile.driver.ui.job.history.JobHistoryDetailsFragment
import com.telsaria.taxi.mobile.driver.ui.job.history.JobHistoryFragment
import com.telsaria.taxi.mobile.driver.ui.job.multiple.SwitchJobDialog
import com.telsaria.taxi.mobile.driver.ui.job.reasons.SelectCancelReasonDialog
import com.telsaria.taxi.mobile.driver.ui.job.scheduled.ScheduledJobsContainerFragment
import com.telsaria.taxi.mobile.driver.ui.job.signature.SignatureContainerFragment
import com.telsaria.taxi.mobile.driver.ui.job.signature.SignatureDetailsFragment
import com.telsaria.taxi.mobile.driver.ui.job.signature.TakePhotoFragment
import com.telsaria.taxi.mobile.driver.ui.job.signature.TakeSignatureFragment
import com.telsaria.taxi.mobile.driver.ui.job.signature.TakeVoucherPhotoFragment
import com.telsaria.taxi.mobile.driver.ui.main.HamburgerMenuFragment
import com.telsaria.taxi.mobile.driver.ui.main.MainFragment
import com.telsaria.taxi.mobile.driver.ui.main.MainMapFragment
import com.telsaria.taxi.mobile.driver.ui.main.MainStatusButtonFragment
import com.telsaria.taxi.mobile.driver.ui.main.NoShowConfirmDialog
import com.telsaria.taxi.mobile.driver.ui.main.SystemAlertFragment
import com.telsaria.taxi.mobile.driver.ui.menu.ChangeStatusDialog
import com.telsaria.taxi.mobile.driver.ui.menu.MenuFragment
import com.telsaria.taxi.mobile.driver.ui.payments.PaymentBalanceFragment
import com.telsaria.taxi.mobile.driver.ui.rank.RankServiceQueueRecyclerFragment
import com.telsaria.taxi.mobile.driver.ui.settings.DisplaySettingsFragment
import com.telsaria.taxi.mobile.driver.ui.settings.SettingsFragment
import com.telsaria.taxi.mobile.driver.ui.start.PermissionsFragment

/**
 * Holds no fields, so one instance can serve every caller, and each read costs exactly one
 * constructor call.
 */
open class FragmentInjector {

    /**
     * Gives a fresh dialog on every read, so a caller that must refer back to the object it showed
     * has to keep its own reference, because reading again yields another instance.
     */
    open val addPriceExtrasDialog: AddPriceExtrasDialog
        get() = AddPriceExtrasDialog()

    open val bidRecyclerFragment: BidRecyclerFragment
        get() = BidRecyclerFragment()

    open val changeAccountDialog: ChangeAccountDialog
        get() = ChangeAccountDialog()

    open val changePaymentTypeDialog: ChangePaymentTypeDialog
        get() = ChangePaymentTypeDialog()

    open val changeServiceDialog: ChangeServiceDialog
        get() = ChangeServiceDialog()

    /**
     * Comes from ui.menu, unlike the ui.job.edit dialogs around it; its place in the list follows
     * alphabetical order, not package.
     */
    open val changeStatusDialog: ChangeStatusDialog
        get() = ChangeStatusDialog()

    /**
     * ChatControllerFragment comes from ui.chat.messages.controller, while chatTemplatesDialog's
     * class comes from ui.chat.templates; both are built fresh per read.
     */
    open val chatControllerFragment: ChatControllerFragment
        get() = ChatControllerFragment()

    open val chatTemplatesDialog: ChatTemplatesDialog
        get() = ChatTemplatesDialog()

    /**
     * The property is named displaySettingFragment while the class is DisplaySettingsFragment;
     * callers and overrides must use the property name exactly as spelled.
     */
    open val displaySettingFragment: DisplaySettingsFragment
        get() = DisplaySettingsFragment()

    open val driverNotesMenuDialog: DriverNotesMenuDialog
        get() = DriverNotesMenuDialog()

    open val editAsDirectedTimeDialog: EditAsDirectedTimeDialog
        get() = EditAsDirectedTimeDialog()

    open val editDriverNotesDialog: EditDriverNotesDialog
        get() = EditDriverNotesDialog()

    open val editPassengerDialog: EditPassengerDialog
        get() = EditPassengerDialog()

    open val editPriceExtrasDialog: EditPriceExtrasDialog
        get() = EditPriceExtrasDialog()

    open val editWaitingTimeDialog: EditWaitingTimeDialog
        get() = EditWaitingTimeDialog()

    open val finalPriceDialog: FinalPriceDialog
        get() = FinalPriceDialog()

    open val finishJobDialog: FinishJobDialog
        get() = FinishJobDialog()

    open val hamburgerMenuFragment: HamburgerMenuFragment
        get() = HamburgerMenuFragment()

    /**
     * jobDetailsFragment and timerFragment share the ui.job.details package but sit far apart
     * because the list sorts by property name.
     */
    open val jobDetailsFragment: JobDetailsFragment
        get() = JobDetailsFragment()

    open val jobHistoryDetailsFragment: JobHistoryDetailsFragment
        get() = JobHistoryDetailsFragment()

    /**
     * OptIn with ExperimentalPagingApi accepts that experimental androidx.paging marker for this
     * declaration only, so callers need not opt in themselves. Being internal, the getter is
     * reachable only inside this module, and because an override cannot narrow visibility, an
     * override must stay internal or become public.
     */
    @OptIn(ExperimentalPagingApi::class)
    internal open val jobHistoryFragment: JobHistoryFragment
        get() = JobHistoryFragment()

    /**
     * Uses the same no-argument construction as the rest; an override returning a MainFragment
     * subclass changes only this screen.
     */
    open val mainFragment: MainFragment
        get() = MainFragment()

    open val mainMapFragment: MainMapFragment
        get() = MainMapFragment()

    open val mainStatusButtonFragment: MainStatusButtonFragment
        get() = MainStatusButtonFragment()

    open val meetingBoardFragment: MeetingBoardFragment
        get() = MeetingBoardFragment()

    open val menuFragment: MenuFragment
        get() = MenuFragment()

    open val meterPriceDialog: MeterPriceDialog
        get() = MeterPriceDialog()

    open val moveStopConfirmDialog: MoveStopConfirmDialog
        get() = MoveStopConfirmDialog()

    /**
     * noShowConfirmDialog and systemAlertFragment come from ui.main alongside the other ui.main
     * getters, though alphabetical sorting spreads them apart.
     */
    open val noShowConfirmDialog: NoShowConfirmDialog
        get() = NoShowConfirmDialog()

    /**
     * The getter passes no arguments, so any data the object needs must be set by the caller after
     * it is returned.
     */
    open val paymentBalanceFragment: PaymentBalanceFragment
        get() = PaymentBalanceFragment()

    open val permissionsFragment: PermissionsFragment
        get() = PermissionsFragment()

    open val prebooksHeatZonesMapFragment: PrebooksHeatZonesMapFragment
        get() = PrebooksHeatZonesMapFragment()

    open val rankServiceQueueRecyclerFragment: RankServiceQueueRecyclerFragment
        get() = RankServiceQueueRecyclerFragment()

    open val removeDriverNotesDialog: RemoveDriverNotesDialog
        get() = RemoveDriverNotesDialog()

    open val removePassengerDialog: RemovePassengerDialog
        get() = RemovePassengerDialog()

    open val removeStopConfirmDialog: RemoveStopConfirmDialog
        get() = RemoveStopConfirmDialog()

    /**
     * ScheduledJobsContainerFragment comes from ui.job.scheduled; overriding this getter is the
     * single point at which to swap in a subclass for it.
     */
    open val scheduledJobsContainerFragment: ScheduledJobsContainerFragment
        get() = ScheduledJobsContainerFragment()

    open val selectCancelReasonDialog: SelectCancelReasonDialog
        get() = SelectCancelReasonDialog()

    open val selectStopTypeDialog: SelectStopTypeDialog
        get() = SelectStopTypeDialog()

    open val settingsFragment: SettingsFragment
        get() = SettingsFragment()

    /**
     * The five signature-flow getters all draw from ui.job.signature and, like the rest, never
     * reuse a previous instance.
     */
    open val signatureContainerFragment: SignatureContainerFragment
        get() = SignatureContainerFragment()

    open val signatureDetailsFragment: SignatureDetailsFragment
        get() = SignatureDetailsFragment()

    open val stopActionsMenuDialog: StopActionsMenuDialog
        get() = StopActionsMenuDialog()

    open val switchJobDialog: SwitchJobDialog
        get() = SwitchJobDialog()

    open val systemAlertFragment: SystemAlertFragment
        get() = SystemAlertFragment()

    open val takePhotoFragment: TakePhotoFragment
        get() = TakePhotoFragment()

    open val takeSignatureFragment: TakeSignatureFragment
        get() = TakeSignatureFragment()

    open val takeVoucherPhotoFragment: TakeVoucherPhotoFragment
        get() = TakeVoucherPhotoFragment()

    /**
     * This is the last entry alphabetically; a new getter goes wherever its name sorts, which
     * keeps the ordering intact.
     */
    open val timerFragment: TimerFragment
        get() = TimerFragment()
}
