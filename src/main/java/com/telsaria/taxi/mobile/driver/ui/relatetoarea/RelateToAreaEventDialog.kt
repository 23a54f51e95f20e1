/*
 * Shows a confirm dialog for a relate-to-area event and, on confirmation, changes the driver's job
 * status to match it. The event arrives through the fragment arguments and reaches a
 * fragment-scoped view model through a factory. The status change goes through a view model shared
 * with the activity. A countdown from the data view model rewrites the positive button text each
 * tick and fires the positive action when it reaches zero. The view model's screen state hides the
 * dialog while loading and shows it on success.
 */
package com.telsaria.taxi.mobile.driver.ui.relatetoarea

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.injector.extActivityViewModels
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.BaseDialog
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.ConfirmDialog
import com.telsaria.taxi.mobile.driver.db.data.RelateToAreaEvent
import com.telsaria.taxi.mobile.driver.ui.main.vm.ChangeStatusViewModel
import com.telsaria.taxi.mobile.driver.ui.relatetoarea.vm.RelateToAreaDataViewModel
import com.telsaria.taxi.mobile.driver.ui.relatetoarea.vm.RelateToAreaDataViewModelFactory

class RelateToAreaEventDialog : ConfirmDialog() {

    private val changeStatusViewModel: ChangeStatusViewModel by extActivityViewModels()
    /**
     * Needs the argument set by create(); without it the `!!` throws the first time the view model
     * is used.
     */
    private val dataViewModel: RelateToAreaDataViewModel by viewModels {
        RelateToAreaDataViewModelFactory(requireArguments().getParcelable(ARG_RELATE_TO_AREA_EVENT)!!)
    }

    /**
     * DROP_IN_5 gets a yes/no pair, matching its positive title; every other type keeps the base
     * negative title.
     */
    override val negativeButtonTitle: String
        get() = if (dataViewModel.event.isDropIn5) getString(R.string.common_no) else super.negativeButtonTitle

    override val positiveButtonTitle: String
        get() = getPositiveButtonTitle(false)

    override val message: String
        get() = dataViewModel.event.message

    override val title: String
        get() = dataViewModel.event.title

    val eventType get() = dataViewModel.event.type

    /**
     * Passes this dialog, not the lambda's argument, to the inherited action.
     */
    override val negativeAction: (BaseDialog) -> Unit
        get() = { _ -> super.negativeAction.invoke(this) }

    /**
     * Maps the event's relation type to a job status, sends it, and then closes the dialog.
     */
    override val positiveAction: (BaseDialog) -> Unit
        get() = { _ ->
        changeStatusViewModel.changeStatus(RelateToAreaEvent.jobStatusByRelationType(dataViewModel.event.type))
        dismiss()
    }

    /**
     * Tells the view model the event was handled on every destroy, whether the positive action
     * dismissed the dialog or something else did.
     */
    override fun onDestroy() {
        dataViewModel.eventHandled()
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A value of -1 means no countdown, so the plain title is shown. For example, 3 gives
        // "Title (3)". At 0 the positive action runs, which changes the status and dismisses the
        // dialog.
        dataViewModel.countdownFlow.observe(viewLifecycleOwner) { secondsLeft ->
            bottomBinding.buttonsConfirmView
                .setPositiveText(
                    getPositiveButtonTitle(secondsLeft != -1, secondsLeft)
                )
            if (secondsLeft == 0) {
                positiveAction.invoke(this)
            }
        }
        dataViewModel.state.observe(viewLifecycleOwner) { state ->
            when (state) {
                is ScreenState.Loading -> hideDialog()
                is ScreenState.Success<*> -> enterDialog()
                else -> Unit
            }
        }
    }

    /**
     * Types outside the eight listed throw, and positiveButtonTitle calls this method, so such an
     * event fails as soon as the title is read.
     */
    private fun getPositiveButtonTitle(countdownEnable: Boolean, secondsLeft: Int = 0): String {
        val positiveButtonBaseTitle = when (dataViewModel.event.type) {
            RelateToAreaEvent.RelationType.NEAR_TO_PICKUP -> R.string.relateToAreaEventDialog_nearToPickUp_positiveButtonTitle
            RelateToAreaEvent.RelationType.MOVING_FROM_PICKUP -> R.string.relateToAreaEventDialog_atPickMoving_positiveButtonTitle
            RelateToAreaEvent.RelationType.AWAY_FROM_PICKUP -> R.string.relateToAreaEventDialog_awayFromPickUp_positiveButtonTitle
            RelateToAreaEvent.RelationType.STOP_AND_WAIT -> R.string.relateToAreaEventDialog_stopAndWait_positiveButtonTitle
            RelateToAreaEvent.RelationType.RESUME_JOURNEY -> R.string.relateToAreaEventDialog_resumeJourney_positiveButtonTitle
            RelateToAreaEvent.RelationType.DROP_IN_5 -> R.string.common_yes
            RelateToAreaEvent.RelationType.AT_DROP_OFF -> R.string.relateToAreaEventDialog_atDropOff_positiveButtonTitle
            RelateToAreaEvent.RelationType.MOVING_FROM_DROP -> R.string.relateToAreaEventDialog_atDropMoving_positiveButtonTitle
            else -> throw IllegalStateException("Dialog not support ${dataViewModel.event} event")
        }.let { getString(it) }

        return if (countdownEnable) {
            "$positiveButtonBaseTitle ($secondsLeft)"
        } else {
            positiveButtonBaseTitle
        }
    }

    companion object {

        private const val ARG_RELATE_TO_AREA_EVENT = "ARG_RELATE_TO_AREA_EVENT"

        /**
         * Stores the event under the key that the view model factory reads back.
         */
        fun create(event: RelateToAreaEvent): RelateToAreaEventDialog {
            return RelateToAreaEventDialog().apply {
                this.arguments = Bundle().apply {
                    putParcelable(ARG_RELATE_TO_AREA_EVENT, event)
                }
                Logger.v("create dialog: event = $event")
            }
        }
    }
}
