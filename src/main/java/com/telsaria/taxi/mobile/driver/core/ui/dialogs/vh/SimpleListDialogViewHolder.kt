/*
 * Holds the title view of one plain list row and sets its text and optional color on each bind.
 */
package com.telsaria.taxi.mobile.driver.core.ui.dialogs.vh

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.adapter.SimpleListDialogItem

class SimpleListDialogViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val textView: TextView = itemView.findViewById(R.id.dialogListItem_title)!!

    fun onBind(item: SimpleListDialogItem) {
        textView.text = item.text
        // The color id is resolved against the row's own context.
        item.textColorResId?.let {
            textView.setTextColor(ContextCompat.getColor(itemView.context, it))
        }
    }
}
