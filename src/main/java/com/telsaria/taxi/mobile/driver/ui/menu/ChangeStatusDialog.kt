/*
 * Shows a menu dialog listing the statuses that may follow the current one, for either a booking
 * or the driver. The list starts empty. The dialog watches the view model's screen state, and when
 * a success with a StatusContext arrives, it builds menu items from the next statuses, hands them
 * to the adapter and then shows the content. Picking an item sends that status back to the same
 * view model and closes the dialog.
 */
package com.telsaria.taxi.mobile.driver.ui.menu

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.injector.extActivityViewModels
import com.telsaria.taxi.mobile.driver.core.injector.getFragmentInjector
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.MenuDialog
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.adapter.MenuDialogAdapter
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.adapter.MenuDialogItem
import com.telsaria.taxi.mobile.driver.core.utils.fadeIn
import com.telsaria.taxi.mobile.driver.db.data.Booking
import com.telsaria.taxi.mobile.driver.db.data.Driver
import com.telsaria.taxi.mobile.driver.db.data.StatusContext
import com.telsaria.taxi.mobile.driver.db.data.enums.DriverStatus
import com.telsaria.taxi.mobile.driver.db.data.enums.IdEnum
import com.telsaria.taxi.mobile.driver.db.data.enums.JobStatus
import com.telsaria.taxi.mobile.driver.ui.main.views.StatusTextView
import com.telsaria.taxi.mobile.driver.ui.main.vm.ChangeStatusViewModel

open class ChangeStatusDialog : MenuDialog() {

    companion object {
        /**
         * The dialog is taken from the fragment injector rather than built here.
         */
        fun create(): ChangeStatusDialog = getFragmentInjector().changeStatusDialog
    }

    private val viewModel by extActivityViewModels<ChangeStatusViewModel>()

    // Items are added to the adapter once the status context is loaded
    override val listItems: List<MenuDialogItem>
        get() = listOf()

    /**
     * Every item gets the same empty radio icon, tinted by its status colour. isDelivery only
     * changes the wording of JobStatus entries; any other status uses its plain toString. A tap
     * logs the choice, reports it to the view model and dismisses the dialog.
     */
    private fun convertStatusesToMenuItems(
        statuses: List<IdEnum<String>>,
        isDelivery: Boolean = false
    ): List<MenuDialogItem> {
        return statuses.map { status ->
            MenuDialogItem(
                text = if (status is JobStatus) status.toString(isDelivery) else status.toString(),
                iconResId = R.drawable.ic_login_radio_button_empty,
                iconTintResId = StatusTextView.getBackgroundColorByStatus(status),
                clickAction = {
                    Logger.i("Status selected: $status")
                    viewModel.onChangeStatusAction(status)
                    dismiss()
                }
            )
        }
    }

    /**
     * Casts entityWithStatus to Booking, so this must only be called when the context holds a
     * booking, as the Booking branch below ensures. Because it is open, a subclass can change
     * which job statuses are offered.
     */
    open fun getNextBookingStatuses(statusContext: StatusContext): List<JobStatus> {
        return JobStatus.nextStatuses(statusContext.entityWithStatus as Booking, statusContext.driverSettings)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.state.observe(viewLifecycleOwner) { state ->
            Logger.i("State = $state")
            // Loading hides the content so an empty list is not shown. Any other state that is not
            // a success is ignored and leaves the view as it was.
            when (state) {
                is ScreenState.Loading -> baseDialogBinding.contentContainer.isVisible = false
                is ScreenState.Success<*> -> {
                    (state.data as? StatusContext)?.let { statusContext ->
                        when (statusContext.entityWithStatus) {
                            is Booking -> {
                                (listDialogBinding.recyclerView.adapter as MenuDialogAdapter).addItems(
                                    convertStatusesToMenuItems(getNextBookingStatuses(statusContext), statusContext.isDelivery)
                                )
                            }
                            is Driver -> (listDialogBinding.recyclerView.adapter as MenuDialogAdapter).addItems(
                                convertStatusesToMenuItems(
                                    statuses = DriverStatus.nextStatuses(
                                        (statusContext.entityWithStatus as Driver).status,
                                        statusContext.driverSettings
                                    )
                                )
                            )
                        }
                        // Runs after the adapter is filled, and also when the entity is neither a
                        // Booking nor a Driver and nothing was added. If the success data is not a
                        // StatusContext, this block is skipped and the content stays hidden.
                        baseDialogBinding.contentContainer.fadeIn(showedPreAnim = true)
                    }
                }
                else -> {

                }
            }
        }
    }
}
