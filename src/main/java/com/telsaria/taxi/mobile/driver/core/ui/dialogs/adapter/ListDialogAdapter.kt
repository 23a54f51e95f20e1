/*
 * Base RecyclerView adapter for dialog lists: it keeps only visible items, inflates the single row
 * layout a subclass names, attaches each row's click to its item's action, then leaves the rest of
 * the binding to the subclass.
 */
package com.telsaria.taxi.mobile.driver.core.ui.dialogs.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.telsaria.taxi.mobile.driver.core.ui.SingleClickAdapter

abstract class ListDialogAdapter<T: ListDialogItem, VH: RecyclerView.ViewHolder>(items: List<T>) : RecyclerView.Adapter<VH>() {

    /**
     * Hidden items are dropped here and again in addItems, so adapter positions count visible
     * items only.
     */
    val items = items.filter { it.isVisible }.toMutableList()

    /**
     * Replaces the whole list rather than appending, then redraws every row.
     */
    fun addItems(data: List<T>) {
        items.clear()
        items.addAll(data.filter { it.isVisible })
        notifyDataSetChanged()
    }

    @LayoutRes
    abstract fun getItemLayoutResId(): Int
    abstract fun onBindViewHolder(holder: VH, item: T)
    abstract fun onCreateViewHolder(itemView: View): VH

    override fun getItemCount() = items.size



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val view = LayoutInflater.from(parent.context).inflate(getItemLayoutResId(), parent, false)
        return onCreateViewHolder(view)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val item = items[position]
        // A new listener is set on each bind so that a recycled row runs the action of the item it
        // now shows.
        holder.itemView.setOnClickListener(object : SingleClickAdapter() {
            override fun onOneClick(v: View?) {
                item.clickAction.invoke()
            }
        })
        onBindViewHolder(holder, item)
    }

}
