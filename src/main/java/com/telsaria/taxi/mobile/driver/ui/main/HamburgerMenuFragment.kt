/*
 * Runs the quick-button menu over the map. The fragment builds a HamburgerMenuView, sends its
 * clicks to onMenuButtonClicked, and keeps the buttons in step with the driver, chat count,
 * follow-on job count, no-show state and COA state from HamburgerMenuViewModel. Actions either
 * call MainActivityViewModel directly or open a dialog. The emergency and on-the-way decline
 * dialogs answer through fragment results under the companion keys, which onCreate handles.
 * mapMenuView exists only between onCreateView and onDestroyView, so every update goes through a
 * null-safe call.
 */
package com.telsaria.taxi.mobile.driver.ui.main

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.injector.extActivityViewModels
import com.telsaria.taxi.mobile.driver.core.injector.extViewModels
import com.telsaria.taxi.mobile.driver.core.injector.getFragmentInjector
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.manager.showDialogFragment
import com.telsaria.taxi.mobile.driver.core.manager.showErrorDialogFragment
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.ConfirmDialog
import com.telsaria.taxi.mobile.driver.core.utils.showToast
import com.telsaria.taxi.mobile.driver.core.utils.startNavigator
import com.telsaria.taxi.mobile.driver.core.utils.vibrate
import com.telsaria.taxi.mobile.driver.ui.MainActivityViewModel
import com.telsaria.taxi.mobile.driver.ui.job.allocate.vm.SelectDeclineReasonActionViewModel
import com.telsaria.taxi.mobile.driver.ui.job.multiple.SwitchJobDialog
import com.telsaria.taxi.mobile.driver.ui.job.reasons.SelectCancelReasonDialog
import com.telsaria.taxi.mobile.driver.ui.job.reasons.SelectDeclineReasonDialog
import com.telsaria.taxi.mobile.driver.ui.job.reasons.SelectReasonDialog
import com.telsaria.taxi.mobile.driver.ui.main.views.HamburgerMenuView
import com.telsaria.taxi.mobile.driver.ui.main.views.HamburgerMenuView.ButtonType
import com.telsaria.taxi.mobile.driver.ui.main.vm.EmergencyRequestViewModel
import com.telsaria.taxi.mobile.driver.ui.main.vm.HamburgerMenuViewModel
import java.util.UUID

/**
 * Quick buttons beside the map. The view is built in code by createMenuView; button clicks go to
 * onMenuButtonClicked. Dialog results come back through the activity's fragment manager, which
 * is the parent's parent manager, so the listeners are registered on the parent fragment.
 */
open class HamburgerMenuFragment : Fragment() {

    companion object {
        /**
         * These keys link the dialogs opened here to the listeners set in onCreate; a result sent
         * under any other key is not seen by these listeners.
         */
        private const val CONFIRM_EMERGENCY_REQUEST_KEY = "CONFIRM_EMERGENCY_REQUEST_KEY"
        private const val DECLINE_ON_WAY_REQUEST_KEY = "HAMBURGER_DECLINE_ON_WAY_REQUEST_KEY"

        /**
         * Returns whatever the fragment injector supplies as hamburgerMenuFragment; no arguments
         * are set here.
         */
        fun create(): HamburgerMenuFragment = getFragmentInjector().hamburgerMenuFragment
    }

    /**
     * The emergency view model is scoped to this fragment, while the decline view model is scoped
     * to the activity, so a decline started here is shared with other fragments of the same
     * activity.
     */
    val emergencyViewModel by viewModels<EmergencyRequestViewModel>()
    val viewModel by extViewModels<HamburgerMenuViewModel>()
    private val activityViewModel by extActivityViewModels<MainActivityViewModel>()
    private val declineViewModel by activityViewModels<SelectDeclineReasonActionViewModel>()

    /**
     * Set in onCreateView and cleared in onDestroyView, so the fragment never keeps a menu view
     * that has been destroyed.
     */
    var mapMenuView: HamburgerMenuView? = null

    /**
     * Subclasses override this to supply their own menu view; it is called once per onCreateView
     * and needs an attached context.
     */
    open fun createMenuView(): HamburgerMenuView = HamburgerMenuView(requireContext())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both listeners are set in onCreate, so they are registered again whenever the fragment
        // is recreated; with no parent fragment, neither listener is set.
        parentFragment?.setFragmentResultListener(CONFIRM_EMERGENCY_REQUEST_KEY) { _, bundle ->
            if (bundle.getInt(ConfirmDialog.REQUEST_RESULT) == Activity.RESULT_OK) {
                emergencyViewModel.sendEmergencyRequest()
                vibrate()
            }
        }
        parentFragment?.setFragmentResultListener(DECLINE_ON_WAY_REQUEST_KEY) { _, bundle ->
            if (bundle.getInt(ConfirmDialog.REQUEST_RESULT) == Activity.RESULT_OK) {
                // The decline dialog's result must carry the booking id as a UUID under
                // ARG_BOOKING_ID, or this cast fails; the reason may be absent and is then passed
                // on as null.
                val bookingId = bundle.getSerializable(SelectReasonDialog.ARG_BOOKING_ID) as UUID
                declineViewModel.decline(bookingId, bundle.getString(SelectDeclineReasonDialog.ARG_REASON))
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        createMenuView().also { menuView ->
            mapMenuView = menuView
            // The clicked view is ignored; only the button type decides the action.
            menuView.setOnMenuButtonClickListener { _, type -> onMenuButtonClicked(type) }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(viewModel) {
            // Every driver update refreshes all buttons. The heat-zone button is enabled only when
            // heat zones are available and no job is in progress; for example, heat zones
            // available during a job gives false.
            driver.observe(viewLifecycleOwner) { driver ->
                mapMenuView?.updateMenuButtons(driver)
                mapMenuView?.updateHeatZoneMenuButton(driver.isHeatZonesAvailable() && !driver.isDoingJob())
            }
            // Null counts reach the view as 0.
            chatCount.observe(viewLifecycleOwner) { mapMenuView?.updateChatButton(it ?: 0) }
            jobsCount.observe(viewLifecycleOwner) { mapMenuView?.updateFollowJobsButton(it ?: 0) }
            noShowButtonState.observe(viewLifecycleOwner) { mapMenuView?.updateNoShowMenuButton(it) }
            coaButtonState.observe(viewLifecycleOwner) { mapMenuView?.updateCoaMenuButton(it) }
        }
        // A Success whose data is an Int is passed to showToast, and an Error opens the error
        // dialog; other payloads and other states are only logged.
        emergencyViewModel.state.observe(viewLifecycleOwner) { state ->
            Logger.v("Emergency state = $state")
            when (state) {
                is ScreenState.Success<*> -> (state.data as? Int)?.let { showToast(it) }
                is ScreenState.Error -> showErrorDialogFragment(state)
            }
        }
    }

    override fun onDestroyView() {
        mapMenuView = null
        super.onDestroyView()
    }

    /**
     * Open, so subclasses can handle extra button types; a type not listed below falls through the
     * when and does nothing.
     */
    open fun onMenuButtonClicked(type: Int) {
        Logger.i("Hamburger menu button click: $type")
        when (type) {
            ButtonType.EMERGENCY -> showDialogFragment(
                ConfirmDialog.create(
                    message = getString(R.string.hamburgerMenuFragment_confirmEmergency),
                    requestKey = CONFIRM_EMERGENCY_REQUEST_KEY
                )
            )
            // The navigator and no-show buttons need a current address or booking id from the view
            // model; without one, the click does nothing.
            ButtonType.NAVIGATOR -> viewModel.currentAddress?.let { startNavigator(this, it) }
            ButtonType.CHAT -> activityViewModel.showChatMessages()
            ButtonType.RANKS -> activityViewModel.showRanks()
            // Line jobs are offered only when the parent is a MainFragment; under any other
            // parent, the click is ignored.
            ButtonType.LINE_JOBS -> (parentFragment as? MainFragment)?.showLineJobConfirmationDialog()
            ButtonType.PREBOOK_HEAT_ZONES -> activityViewModel.showPrebooksHeatZones()
            ButtonType.COA -> onCoaClicked()
            ButtonType.FOLLOW_JOBS -> showDialogFragment(SwitchJobDialog.create())
            ButtonType.NO_SHOW -> viewModel.bookingId?.let { showDialogFragment(NoShowConfirmDialog.create(it)) }
        }
    }

    /**
     * On the way to pickup the job is declined with a reason; at pickup it is cancelled on arrival.
     */
    open fun onCoaClicked() {
        // Without a booking, the COA button does nothing. When the driver is on the way, the
        // decline dialog returns its result under DECLINE_ON_WAY_REQUEST_KEY to the listener in
        // onCreate; the cancel dialog is given no request key here.
        val bookingId = viewModel.bookingId ?: return
        if (viewModel.isOnWay()) {
            showDialogFragment(SelectDeclineReasonDialog.create(bookingId = bookingId, requestKey = DECLINE_ON_WAY_REQUEST_KEY))
        } else {
            showDialogFragment(SelectCancelReasonDialog.create(bookingId))
        }
    }
}
