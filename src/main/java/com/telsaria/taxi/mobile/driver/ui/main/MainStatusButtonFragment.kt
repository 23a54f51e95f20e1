/*
 * Hosts the driver's change-status button and turns the status view model's output into screen
 * actions. A button click goes to ChangeStatusViewModel.onChangeStatusAction, and the view model
 * answers through changingStatusState, which changingStatusStateObserve dispatches to progress
 * indicators, dialogs, navigation or a payment flow. Separately, Success states carrying a
 * StatusContext on viewModel.state redraw the button. Square payments leave through an activity
 * result launcher and come back to the view model, while dialog answers return as fragment results
 * under the companion keys. Subclasses can replace the click handler, the state dispatcher,
 * finishJobModel and startCommonPaymentTerminal.
 */
package com.telsaria.taxi.mobile.driver.ui.main

import android.app.Activity
import android.content.DialogInterface
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.setFragmentResultListener
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.comcab.ui.main.MiscHelpers
import com.telsaria.taxi.mobile.driver.core.delegates.viewBinding
import com.telsaria.taxi.mobile.driver.core.injector.extActivityViewModels
import com.telsaria.taxi.mobile.driver.core.injector.getFragmentInjector
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.manager.PreferencesManager
import com.telsaria.taxi.mobile.driver.core.manager.showDialogFragment
import com.telsaria.taxi.mobile.driver.core.manager.showErrorDialogFragment
import com.telsaria.taxi.mobile.driver.core.ui.BaseFragment
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.ConfirmDialog
import com.telsaria.taxi.mobile.driver.core.utils.hideProgress
import com.telsaria.taxi.mobile.driver.core.utils.mainActivity
import com.telsaria.taxi.mobile.driver.core.utils.PaymentUtils
import com.telsaria.taxi.mobile.driver.core.utils.showProgress
import com.telsaria.taxi.mobile.driver.core.utils.showToast
import com.telsaria.taxi.mobile.driver.core.utils.vibrate
import com.telsaria.taxi.mobile.driver.databinding.FragmentMainStatusButtonBinding
import com.telsaria.taxi.mobile.driver.db.data.Driver
import com.telsaria.taxi.mobile.driver.db.data.StatusContext
import com.telsaria.taxi.mobile.driver.db.data.enums.IdEnum
import com.telsaria.taxi.mobile.driver.db.data.enums.JobStatus
import com.telsaria.taxi.mobile.driver.ui.MainActivityViewModel
import com.telsaria.taxi.mobile.driver.ui.job.edit.AddParcelReceiverDialog
import com.telsaria.taxi.mobile.driver.ui.job.edit.MeterPriceDialog
import com.telsaria.taxi.mobile.driver.ui.job.finish.FinishJobDialog
import com.telsaria.taxi.mobile.driver.ui.job.finish.SplitPaymentReminderDialog
import com.telsaria.taxi.mobile.driver.ui.job.finish.TimeLimitToFinishJobExceededDialog
import com.telsaria.taxi.mobile.driver.ui.job.finish.vm.FinishJobViewModel
import com.telsaria.taxi.mobile.driver.ui.main.vm.ChangeStatusViewModel
import com.telsaria.taxi.mobile.driver.ui.main.vm.ChangeStatusViewModel.State
import com.telsaria.taxi.mobile.driver.ui.main.vm.TelephonyViewModel
import java.math.BigDecimal
import java.util.UUID

/**
 * Контейнер для кнопки изменения статуса
 * для дочерних фрагментов, которым нужны кастомные экшены по клику на кнопку
 */
open class MainStatusButtonFragment : BaseFragment() {

    private val activityViewModel: MainActivityViewModel by extActivityViewModels()
    val viewModel: ChangeStatusViewModel by extActivityViewModels()
    /**
     * Open so a subclass can supply its own finishing view model, which the FinishJob state then
     * uses.
     */
    open val finishJobModel: FinishJobViewModel by extActivityViewModels()
    private val telephonyViewModel: TelephonyViewModel by extActivityViewModels()

    override fun getLayoutId() = R.layout.fragment__main_status_button
    val binding: FragmentMainStatusButtonBinding by viewBinding()

    /**
     * Registered in a property initializer, so it happens while the fragment is being constructed,
     * as the Activity Result API requires before the fragment is started.
     */
    private val squarePaymentLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result -> handleSquarePaymentResult(result) }

    /**
     * Maps the Square activity's result code to a view model call. RESULT_OK parses the
     * "SUCCESS_MESSAGE" extra as a UUID and reports success. Code 1112 forwards the
     * "ERROR_MESSAGE" text. RESULT_CANCELED is treated as the Square app being absent. Any other
     * code is ignored, and a null data intent skips the first two branches.
     */
    private fun handleSquarePaymentResult(result: ActivityResult) {
        when (result.resultCode) {

            Activity.RESULT_OK -> {
                result.data
                    ?.let { UUID.fromString(it.getStringExtra("SUCCESS_MESSAGE")) }
                    ?.also { viewModel.successPaymentBySquare(it) }
            }

            // error result code returned by the Square payment activity
            1112 -> {
                result.data
                    ?.getStringExtra("ERROR_MESSAGE")
                    ?.also {
                        viewModel.showPaymentErrorMessage(it)
                    }
            }

            Activity.RESULT_CANCELED -> {
                viewModel.showSquareAppNotInstalledDialog()
            }
        }
    }


    /**
     * Re-attaches the same click handler whenever the CHANGE_STATUS_BUTTON_MODE preference
     * changes; changes to any other key are ignored.
     */
    private val prefsChangeListener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
        if ("CHANGE_STATUS_BUTTON_MODE" == key) {
            binding.mainStatusButton.setOnChangeStatusListener(::onChangeStatusClick)
        }
    }

    /**
     * Logs the click and hands the requested status to the view model. It vibrates for every next
     * status except TAKEN, so a click whose next status is TAKEN gives no vibration.
     */
    open fun onChangeStatusClick(nextStatus: IdEnum<String>) {
        Logger.i("Change status button click: next $nextStatus")
        viewModel.onChangeStatusAction(nextStatus)
        if (JobStatus.TAKEN != nextStatus) {
            vibrate()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The listener is registered through the parent fragment, so a result only arrives if the
        // dialog posts it to that same fragment manager under FINISH_JOB_DIALOG_KEY. When there is
        // no parent fragment, no listener is registered. Only the "EDIT_JOB_DIALOG_RESULT"-style
        // value "EDIT_JOB_DETAILS_RESULT" opens the job details.
        parentFragment?.apply {
            setFragmentResultListener(FINISH_JOB_DIALOG_KEY) { _, bundle ->
                if (bundle.getString("REQUEST_RESULT") == "EDIT_JOB_DETAILS_RESULT") {
                    mainActivity().showJobDetails()
                }
            }
        }

        // Answers the confirm dialog shown for SquareAppError. Only the positive button starts the
        // install intent, and any other button does nothing.
        parentFragment?.apply {
            setFragmentResultListener(SQUARE_APP_NOT_INSTALL_DIALOG_KEY) { _, bundle ->
                if (bundle.getInt("REQUEST_RESULT") == DialogInterface.BUTTON_POSITIVE) {
                    startActivity(PaymentUtils.Square.createSquareInstallAppIntent())
                }
            }
        }

    }


    /**
     * Unregisters before the view is torn down, so the preference listener never touches a binding
     * that no longer exists. It pairs with the registration at the end of onViewCreated.
     */
    override fun onDestroyView() {
        PreferencesManager.AppSettings.Display.unregisterChangeStatusModePrefsListener(prefsChangeListener)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // First attachment; the preference listener repeats this call when the button mode
        // changes.
        binding.mainStatusButton.setOnChangeStatusListener(::onChangeStatusClick)

        // Only a Success whose data is a StatusContext updates the button; every other state, or a
        // payload of another type, is just logged.
        viewModel.state.observe(viewLifecycleOwner) {
            Logger.d(MiscHelpers.concatScreenState("State = ", it))
            if (it is ScreenState.Success<*>) {
                (it.data as? StatusContext)?.also { newStatusContext ->
                    binding.mainStatusButton.setStatus(newStatusContext)
                }
            }
        }

        viewModel.changingStatusState.observe(viewLifecycleOwner, ::changingStatusStateObserve)

        PreferencesManager.AppSettings.Display.registerChangeStatusModePrefsListener(prefsChangeListener)
    }


    /**
     * Branches are tested top to bottom and the first matching type wins. Most branches hide
     * progress before showing UI. FinishJob, CallControllerState and BackwardStatusTimeout leave
     * the progress indicator as it is, and an unrecognised state only hides progress.
     */
    open fun changingStatusStateObserve(state: ScreenState) {
        when {
            state is ScreenState.Loading -> {
                showProgress()
            }

            state is ScreenState.Success<*> -> {
                hideProgress()
            }

            state is State.SearchStopScreen -> {
                hideProgress()
                // Opens the address search for a stop, passing along the booking, the mode and the
                // current stop count.
                activityViewModel.showSearchAddressFragment(state.bookingId, state.mode, state.stopSize)
            }

            state is State.MeterPriceRequired -> {
                hideProgress()
                showDialogFragment(MeterPriceDialog.create(state.bookingId))
            }

            state is State.SplitPaymentReminder -> {
                hideProgress()
                showDialogFragment(SplitPaymentReminderDialog.create(state.bookingId))
            }

            state is State.StartCommonTerminalPayment -> {
                hideProgress()
                // Delegates to the open hook, which does nothing unless a subclass overrides it.
                startCommonPaymentTerminal(state.bookingId, state.bookingNumber, state.priceAmount, state.driver)
            }

            state is State.StartSquareTerminalPayment -> {
                hideProgress()
                // The payment intent carries the booking identity and price together with the
                // currency code from remote settings; the result returns through
                // handleSquarePaymentResult.
                val intent = PaymentUtils.Square.createSquarePaymentIntent(state.bookingId, state.bookingNumber, state.price, PreferencesManager.Common.Remote.Settings.currencyCode)
                squarePaymentLauncher.launch(intent)
            }

            state is State.StartSumupPaymentFlow -> {
                hideProgress()
                activityViewModel.startSumupPaymentFlow(state.bookingId)
            }

            state is State.SquareAppError -> {
                hideProgress()
                val title = getString(R.string.squarePayment_errorDialog_title)
                val message = getString(R.string.squarePayment_errorDialog_appNotInstalledError)
                val positiveButtonName = getString(R.string.squarePayment_errorDialog_buttonInstallTitle)

                // The request key ties this dialog to the listener registered in onCreate, which
                // offers the Square install intent.
                showDialogFragment(
                    ConfirmDialog.create(
                        title = title,
                        message = message,
                        positiveButtonTitle = positiveButtonName,
                        requestKey = SQUARE_APP_NOT_INSTALL_DIALOG_KEY
                    )
                )
            }

            state is State.FinishJobConfirm -> {
                hideProgress()
                // The dialog reports back under FINISH_JOB_DIALOG_KEY, so the job-details handler
                // in onCreate can react to it.
                showDialogFragment(FinishJobDialog.create(state.bookingId, FINISH_JOB_DIALOG_KEY))
            }

            state is State.FinishJob -> {
                // Progress stays visible here, because finishing continues in finishJobModel
                // rather than in this fragment.
                finishJobModel.finishBooking(state.bookingId)
            }

            state is State.Signature -> {
                hideProgress()
                with(state) {
                    activityViewModel.showSignatureFragment(bookingId, stopId, passenger.id, nextStatus)
                }
                // Falls back to a generic label when the passenger name is null or empty, so the
                // toast always names someone.
                val name = state.passenger.name.takeUnless { it.isNullOrEmpty() }
                    ?: getString(R.string.takeSignatureFragment_signature_unknownPassenger)
                val text = getString(R.string.signature_takeSignatureBeforeChangeStatus, name)
                showToast(text, name)
            }

            // Opens the same signature screen as the Signature case, with the same arguments but
            // without the toast.
            state is State.Voucher -> {
                hideProgress()
                with(state) {
                    activityViewModel.showSignatureFragment(bookingId, stopId, passenger.id, nextStatus)
                }
            }

            state is ChangeStatusViewModel.State.AddDestinationUnknownParcelReceiver -> {
                hideProgress()
                with(state) {
                    showDialogFragment(
                        AddParcelReceiverDialog.create(
                            bookingId = bookingId,
                            stopId = stopId,
                            nextStatus = nextStatus
                        )
                    )
                }
            }

            state is State.TimeLimitToFinishJobExceededState -> {
                hideProgress()
                // The dialog receives the flag for whether calling the controller is available.
                showDialogFragment(TimeLimitToFinishJobExceededDialog.create(state.callToControllerIsAvailable))
            }

            state is ScreenState.Error -> {
                hideProgress()
                showErrorDialogFragment(state)
            }

            state is State.CallControllerState -> {
                // No progress handling here; the call is delegated entirely to the telephony view
                // model.
                telephonyViewModel.callController()
            }

            state is State.BackwardStatusTimeout -> {
                showToast(state.message)
            }

            else -> {
                hideProgress()
            }
        }
    }


    /**
     * Empty by default, so common-terminal payment states do nothing unless a subclass provides a
     * terminal.
     */
    open fun startCommonPaymentTerminal(bookingId: UUID, bookingNumber: String, priceAmount: BigDecimal, driver: Driver) {
    }

    companion object {
        /**
         * The same strings are used both when the dialog is created and when its result listener
         * is registered, so changing one requires changing both.
         */
        private const val FINISH_JOB_DIALOG_KEY                 = "FINISH_JOB_DIALOG_KEY"
        private const val SQUARE_APP_NOT_INSTALL_DIALOG_KEY     = "MAIN_STATUS_BUTTON_FRAGMENT_SQUARE_APP_NOT_INSTALL_DIALOG_KEY"

        /**
         * Returns the instance provided by the fragment injector rather than constructing one
         * here.
         */
        fun create(): MainStatusButtonFragment = getFragmentInjector().mainStatusButtonFragment

        /**
         * JvmStatic gives Java callers a static entry point for delivering a Square result to a
         * specific fragment's private handler.
         */
        @JvmStatic
        fun onSquarePaymentResult(fragment: MainStatusButtonFragment, result: ActivityResult) =
            fragment.handleSquarePaymentResult(result)
    }

}
