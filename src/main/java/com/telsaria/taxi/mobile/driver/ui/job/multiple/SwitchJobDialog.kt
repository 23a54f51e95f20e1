/*
 * Shows a list dialog of the driver's bookings and lets the driver pick which job becomes current.
 * The view model's state drives everything: Success data holding bookings is mapped to rows
 * appended to the adapter, each row's click passes its booking to setCurrentJob, and an
 * OnJobSelected or Empty state dismisses the dialog. Errors appear as a toast while the dialog
 * stays open.
 */
package com.telsaria.taxi.mobile.driver.ui.job.multiple

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.injector.getFragmentInjector
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.ListDialog
import com.telsaria.taxi.mobile.driver.core.utils.showToast
import com.telsaria.taxi.mobile.driver.db.data.Booking
import com.telsaria.taxi.mobile.driver.ui.job.multiple.adapter.JobDialogItem
import com.telsaria.taxi.mobile.driver.ui.job.multiple.adapter.SwitchJobDialogAdapter
import com.telsaria.taxi.mobile.driver.ui.job.multiple.vh.SwitchJobDialogViewHolder

class SwitchJobDialog : ListDialog<JobDialogItem, SwitchJobDialogViewHolder>() {

    sealed class State : ScreenState() {
        object OnJobSelected : State()
    }

    internal val viewModel: SwitchJobViewModel by viewModels()

    companion object {
        fun create() = getFragmentInjector().switchJobDialog
    }

    override fun getAdapter(items: List<JobDialogItem>) = SwitchJobDialogAdapter(items.toMutableList())

    override val title: String get() = getString(R.string.switchJobDialog_title)

    /**
     * Starts empty; rows arrive only through addItems when a Success state is observed.
     */
    override val listItems get() = listOf<JobDialogItem>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observing with viewLifecycleOwner stops updates once the dialog's view is destroyed.
        viewModel.state.observe(viewLifecycleOwner, Observer { screenState ->

            Logger.i("State = " + screenState)

            // Content is hidden only while loading; every other state shows it.
            baseDialogBinding.contentContainer.isVisible = screenState !is ScreenState.Loading

            // States not listed here, such as Loading, change only the visibility set above.
            when (screenState) {
                is ScreenState.Success<*> -> {
                    (screenState.data as? List<Booking>)?.let { data ->

                        val listItems = data.map { booking ->
                            JobDialogItem(booking) {
                                val id = booking.id
                                val current = booking.current
                                Logger.i("Job selected: $id, current = $current")

                                // The dialog does not close here; it waits for the view model to
                                // emit OnJobSelected.
                                viewModel.setCurrentJob(booking)
                            }
                        }

                        (listDialogBinding.recyclerView.adapter as SwitchJobDialogAdapter).addItems(listItems)
                    }
                }
                is ScreenState.Error -> screenState.msg?.let { requireActivity().showToast(it) }
                is State.OnJobSelected,
                is ScreenState.Empty -> dismiss()
            }
        })
    }
}
