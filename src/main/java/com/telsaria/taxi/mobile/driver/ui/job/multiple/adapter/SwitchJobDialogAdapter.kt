/*
 * Adapts job items for the switch-job list by supplying the row layout resource and building each
 * holder from a row view. Binding by position hands the whole item to the holder.
 */
package com.telsaria.taxi.mobile.driver.ui.job.multiple.adapter

import android.view.View
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.adapter.ListDialogAdapter
import com.telsaria.taxi.mobile.driver.ui.job.multiple.vh.SwitchJobDialogViewHolder

open class SwitchJobDialogAdapter(
        items: MutableList<JobDialogItem>
) : ListDialogAdapter<JobDialogItem, SwitchJobDialogViewHolder>(items) {

    override fun onCreateViewHolder(itemView: View) =
            SwitchJobDialogViewHolder.from(itemView)

    override fun onBindViewHolder(holder: SwitchJobDialogViewHolder, position: Int) {
        val item = items.get(position)
        holder.onBind(item)
    }

    /**
     * All binding happens in the position-based override, so this item-based hook does nothing.
     */
    override fun onBindViewHolder(holder: SwitchJobDialogViewHolder, item: JobDialogItem) = Unit

    override fun getItemLayoutResId() = R.layout.layout__switch_job_item
}
