/*
 * Shows the run-in distance choices as a list dialog. Each row's click action logs the choice,
 * publishes the chosen RunInDistanceType as a fragment result under REQUEST_KEY with the value at
 * REQUEST_RESULT, and then dismisses the dialog. A caller listens on REQUEST_KEY and reads the
 * Parcelable value from REQUEST_RESULT. The adapter inflates the row layout and leaves the binding
 * to RunInDistanceDialogViewHolder.
 */
package com.telsaria.taxi.mobile.driver.comcab.ui.settings.preferences

import android.view.View

import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult

import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.ListDialog
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.adapter.ListDialogAdapter
import com.telsaria.taxi.mobile.driver.v2.comcab.R
import com.telsaria.taxi.mobile.driver.v2.comcab.databinding.LayoutMaxRunInDistanceItemBinding

class RunInDistanceDialog : ListDialog<RunInDistanceDialogItem, RunInDistanceDialogViewHolder>() {

    override val title: String
        get() = getString(R.string.maxRunInDistanceDialog_title)

    /**
     * The list is rebuilt on every access. With seven enum values, copyOfRange(0, 6) keeps
     * DISTANCE_MAXIMUM through DISTANCE_1_00_MILE, so DISTANCE_NOT_SELECTED must stay the last
     * declared value.
     */
    override val listItems: List<RunInDistanceDialogItem>
        get() {
        // The last type (not selected) is not offered as a choice
        return RunInDistanceType.values()
            .copyOfRange(0, RunInDistanceType.values().size - 1)
            .map { type ->
                RunInDistanceDialogItem(type) {
                    Logger.d("Maximum run in distance selected: ${type.name}")
                    // The result is set before dismiss, while the dialog is still attached to its
                    // fragment manager.
                    setFragmentResult(
                        REQUEST_KEY,
                        bundleOf(REQUEST_RESULT to type)
                    )
                    dismiss()
                }
            }
            .toList()
    }

    override fun getAdapter(items: List<RunInDistanceDialogItem>): ListDialogAdapter<RunInDistanceDialogItem, RunInDistanceDialogViewHolder> {
        // The adapter receives a mutable copy, so the dialog's own list is not shared with it.
        return object :
            ListDialogAdapter<RunInDistanceDialogItem, RunInDistanceDialogViewHolder>(items.toMutableList()) {
            override fun getItemLayoutResId(): Int = R.layout.layout__max_run_in_distance_item

            override fun onCreateViewHolder(itemView: View): RunInDistanceDialogViewHolder =
                RunInDistanceDialogViewHolder(LayoutMaxRunInDistanceItemBinding.bind(itemView))

            override fun onBindViewHolder(
                holder: RunInDistanceDialogViewHolder,
                item: RunInDistanceDialogItem
            ) {
                holder.onBind(item)
            }
        }
    }

    companion object {

        /**
         * Callers must use these same keys to receive the result.
         */
        const val REQUEST_KEY = "MAX_RUN_IN_DISTANCE_DIALOG_REQUEST_KEY"
        const val REQUEST_RESULT = "MAX_RUN_IN_DISTANCE_DIALOG_REQUEST_RESULT"

        fun create() = RunInDistanceDialog()
    }
}
