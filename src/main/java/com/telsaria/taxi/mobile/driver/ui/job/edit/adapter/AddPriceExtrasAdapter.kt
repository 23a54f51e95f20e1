/*
 * Lists price extra templates to add, with checked state. Rows are diffed by template id, and only
 * changes in the checked flag count as content changes. Clicks on a row go to the listener's
 * onClick, and amount edits from the view holder go to onAmountChanged.
 */
package com.telsaria.taxi.mobile.driver.ui.job.edit.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter

import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.ui.job.edit.vh.AddPriceExtrasViewHolder

class AddPriceExtrasAdapter(private val templateClickListener: OnExtrasTemplateClickListener) :
    ListAdapter<AddPriceExtraListItem, AddPriceExtrasViewHolder>(AddExtrasDiffUtil()) {


    /**
     * Mapping makes a new list of copied items on every call. ListAdapter ignores a list it
     * already holds, so without this, resubmitting the same list would never be diffed.
     */
    override fun submitList(list: List<AddPriceExtraListItem>?) {
        super.submitList(list?.map { it.copy() })
    }

    override fun onBindViewHolder(holder: AddPriceExtrasViewHolder, position: Int) {
        val item = getItem(position)

        holder.bind(item) {
            templateClickListener.onClick(it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddPriceExtrasViewHolder {
        val itemView =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.layout__item_add_price_extras, parent, false)

        return AddPriceExtrasViewHolder(itemView) {
            templateClickListener.onAmountChanged(it)
        }
    }

    class AddExtrasDiffUtil : DiffUtil.ItemCallback<AddPriceExtraListItem>() {
        override fun areItemsTheSame(
            oldItem: AddPriceExtraListItem,
            newItem: AddPriceExtraListItem
        ): Boolean {
            return oldItem.extraTemplate.id == newItem.extraTemplate.id
        }

        override fun areContentsTheSame(
            oldItem: AddPriceExtraListItem,
            newItem: AddPriceExtraListItem
        ): Boolean {
            // Only the checked flag is compared, so other template changes do not rebind a row.
            return oldItem.isChecked == newItem.isChecked
        }

        override fun getChangePayload(
            oldItem: AddPriceExtraListItem,
            newItem: AddPriceExtraListItem
        ): Any? {
            // The payload is the new checked flag: false to true gives true, so the holder can
            // update only the check state.
            return if (oldItem.isChecked == newItem.isChecked) null else newItem.isChecked
        }
    }
}
