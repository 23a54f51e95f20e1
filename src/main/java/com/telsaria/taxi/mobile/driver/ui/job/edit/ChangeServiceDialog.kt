/*
 * Shows the services a booking can switch to and, when one is picked, asks the activity-scoped
 * ChangeServiceActionViewModel to change that booking's line-job service. The dialog closes itself
 * once that view model reports success. The booking id, account id and service list travel in the
 * arguments bundle that create fills. The fields read them lazily, so the dialog must be built
 * through create before it is shown.
 */
package com.telsaria.taxi.mobile.driver.ui.job.edit

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import com.telsaria.taxi.mobile.driver.core.injector.getFragmentInjector
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.db.data.LineJobService
import com.telsaria.taxi.mobile.driver.ui.job.edit.vm.ChangeServiceActionViewModel
import com.telsaria.taxi.mobile.driver.ui.main.LineJobServiceDialogItem
import com.telsaria.taxi.mobile.driver.ui.main.LineJobServiceListDialog
import java.util.UUID

class ChangeServiceDialog : LineJobServiceListDialog() {

    companion object {

        const val REQUEST_KEY = "SERVICE_LIST_DIALOG_REQUEST_KEY"

        private const val ARG_BOOKING_ID = "ARG_BOOKING_ID"
        private const val ARG_ACCOUNT_ID = "ARG_ACCOUNT_ID"
        private const val ARG_SERVICE_LIST = "ARG_SERVICE_LIST"

        fun create(bookingId: UUID, accountId: UUID, availableServices: List<LineJobService>): ChangeServiceDialog =
            getFragmentInjector().changeServiceDialog.apply {
                arguments = bundleOf(
                    ARG_BOOKING_ID to bookingId,
                    ARG_ACCOUNT_ID to accountId,
                    ARG_SERVICE_LIST to availableServices
                )
            }

    }

    /**
     * This view model is scoped to the host activity, so the state observed below is shared with
     * other fragments of that activity.
     */
    private val actionViewModel: ChangeServiceActionViewModel by activityViewModels()
    private val bookingId: UUID by lazy { requireArguments().getSerializable(ARG_BOOKING_ID) as UUID }
    private val accountId: UUID by lazy { requireArguments().getSerializable(ARG_ACCOUNT_ID) as UUID }
    private val services: List<LineJobServiceDialogItem> by lazy {
        // The `!!` throws if the list argument is missing. Each item's click captures its own
        // service.id together with the shared booking and account ids.
        requireArguments().getParcelableArrayList<LineJobService>(ARG_SERVICE_LIST)!!.map { service ->
            LineJobServiceDialogItem(service) {
                actionViewModel.changeLineJobService(bookingId, accountId, service.id)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        actionViewModel.state.observe(viewLifecycleOwner) {
            // Any Success state dismisses the dialog. Other states leave it open so the driver can
            // see them or pick again.
            if (it is ScreenState.Success<*>) dismiss()
        }
    }

    /**
     * The items are delegated to the lazy services field, so the arguments are mapped into items
     * only once per dialog instance.
     */
    override val listItems: List<LineJobServiceDialogItem> by ::services

}
