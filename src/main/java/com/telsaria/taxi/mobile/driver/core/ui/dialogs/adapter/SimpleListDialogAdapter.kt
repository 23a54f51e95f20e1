/*
 * Plain list dialog adapter: it supplies the list row layout and binds each visible
 * SimpleListDialogItem through a SimpleListDialogViewHolder, which sets only text and an optional
 * color.
 */
package com.telsaria.taxi.mobile.driver.core.ui.dialogs.adapter

import android.view.View
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.vh.SimpleListDialogViewHolder

/**
 * Clicks come from ListDialogAdapter, so this class only provides the layout and the holder.
 */
class SimpleListDialogAdapter(items: List<SimpleListDialogItem>) : ListDialogAdapter<SimpleListDialogItem, SimpleListDialogViewHolder>(items.toMutableList()) {

    override fun getItemLayoutResId() = R.layout.layout__dialog_list_item

    override fun onCreateViewHolder(itemView: View): SimpleListDialogViewHolder {
        return SimpleListDialogViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: SimpleListDialogViewHolder, item: SimpleListDialogItem) {
        holder.onBind(item)
    }
}
