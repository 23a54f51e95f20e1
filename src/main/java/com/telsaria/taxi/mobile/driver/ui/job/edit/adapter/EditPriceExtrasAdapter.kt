/*
 * Lists price extras whose amounts can be edited. Rows are diffed by id, and only amount changes
 * count as content changes. Row clicks and amount edits are logged, then passed to
 * ExtrasChangedListener by id.
 */
package com.telsaria.taxi.mobile.driver.ui.job.edit.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter

import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.ui.job.edit.vh.EditPriceExtrasViewHolder

class EditPriceExtrasAdapter(
    private val extrasChangedListener: ExtrasChangedListener
) : ListAdapter<ExtrasListItem, EditPriceExtrasViewHolder>(EditExtrasDiffUtil()) {


    /**
     * The items are copied into a fresh list each time, so ListAdapter still diffs when the caller
     * resubmits the same list instance.
     */
    override fun submitList(list: List<ExtrasListItem>?) {
        super.submitList(list?.map { it.copy() })
    }

    override fun onBindViewHolder(holder: EditPriceExtrasViewHolder, position: Int) {
        val item = getItem(position)

        holder.onBind(item) {
            Logger.i("Price extra item clicked: $it")
            extrasChangedListener.onClick(it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EditPriceExtrasViewHolder {
        val itemView =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.layout__item_edit_price_extras, parent, false)

        return EditPriceExtrasViewHolder(itemView) { id, amount ->
            Logger.i("Price extra amount changed id:$id amount:$amount")
            extrasChangedListener.amountChanged(id, amount)
        }
    }

    class EditExtrasDiffUtil : DiffUtil.ItemCallback<ExtrasListItem>() {
        override fun areItemsTheSame(oldItem: ExtrasListItem, newItem: ExtrasListItem): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: ExtrasListItem, newItem: ExtrasListItem): Boolean {
            // compareTo ignores BigDecimal scale, so 1.0 and 1.00 count as equal and do not rebind
            // the row.
            return oldItem.amount.compareTo(newItem.amount) == 0
        }

        override fun getChangePayload(oldItem: ExtrasListItem, newItem: ExtrasListItem): Any? {
            // A change payload of true marks an amount change, so the holder can update just the
            // amount.
            return if (oldItem.amount.compareTo(newItem.amount) == 0) null else true
        }
    }
}
