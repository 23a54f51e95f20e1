/*
 * Lists address suggestions with at most one row selected at a time. selectedPosition records the
 * chosen data index. Each click toggles its row, refreshes the previously selected row, and
 * reports the address, or null when the row is deselected. Loading new data clears the selection.
 */
package com.telsaria.taxi.mobile.driver.ui.job.edit.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.ui.SingleClickAdapter
import com.telsaria.taxi.mobile.driver.core.ui.adapters.BaseRecyclerAdapter
import com.telsaria.taxi.mobile.driver.db.data.Address

class AddressSuggestionsAdapter(
    val onItemClick: (Address?) -> Unit
) : BaseRecyclerAdapter<Address>(arrayListOf(), false, false) {
    /**
     * -1 means no row is selected.
     */
    var selectedPosition = -1

    override fun onBindItemViewHolder(
        viewHolder: BaseItemViewHolder,
        dataPosition: Int,
        adapterPosition: Int
    ) {
        val address = data[dataPosition]
        val layout = viewHolder.itemView as LinearLayout

        layout.findViewById<TextView>(R.id.captionTextView)!!.text = address.getCaptionSpannable()

        val noteTextView = layout.findViewById<TextView>(R.id.noteTextView)!!
        noteTextView.text = address.notes
        // The note is shown only when it is non-empty and the address is a W3W address.
        noteTextView.visibility =
            if (noteTextView.text.isNullOrEmpty() || !address.isW3W()) View.GONE
            else View.VISIBLE

        layout.isSelected = dataPosition == selectedPosition

        layout.setOnClickListener(object : SingleClickAdapter() {
            override fun onOneClick(view: View?) {
                // Selecting row 5 while row 2 is selected sets row 5 selected and refreshes row 2.
                // selectedPosition is already 5 when row 2 rebinds, so row 2 draws unselected.
                // Clicking row 5 again deselects it, sets -1 and reports null.
                layout.isSelected = !layout.isSelected
                if (selectedPosition != -1)
                    notifyItemChanged(selectedPosition)
                selectedPosition = if (layout.isSelected) dataPosition else -1

                onItemClick(if (layout.isSelected) address else null)
            }
        })
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): BaseItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.layout__item_address_suggestions,
            parent, false
        )

        return BaseItemViewHolder(view)
    }

    override fun updateData(data: List<Address>) {
        // Reset first so an old index does not highlight a row in the new data.
        selectedPosition = -1
        super.updateData(data)
    }
}
