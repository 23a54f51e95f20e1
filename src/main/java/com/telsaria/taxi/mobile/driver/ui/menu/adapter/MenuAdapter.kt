/*
 * Shows the driver menu in a RecyclerView. Each row's text and top icon come from its item type,
 * and a click passes that type to the callback. The adapter keeps its own mutable list, and
 * updateData replaces that list in full before redrawing all rows. Subclasses can change how a row
 * is drawn by overriding bind.
 */
package com.telsaria.taxi.mobile.driver.ui.menu.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.ui.SingleClickAdapter
import com.telsaria.taxi.mobile.driver.db.data.enums.MenuItemType
import com.telsaria.taxi.mobile.driver.ui.menu.vm.MenuItemsViewModel

open class MenuAdapter(
    private val data: MutableList<MenuItemsViewModel.MenuItem> = mutableListOf(),
    private val onItemClick: (MenuItemType) -> Unit
) : RecyclerView.Adapter<MenuAdapter.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        bind(holder, data[position])
    }

    /**
     * Runs on every rebind, so a recycled view gets its enabled state and click listener reset
     * instead of keeping those of an earlier item.
     */
    open fun bind(holder: ViewHolder, item: MenuItemsViewModel.MenuItem) {
        with(holder.itemView) {
            isEnabled = item.enabled
            setBackgroundResource(R.drawable.selector__main_menu_item_layout)
            setOnClickListener(object : SingleClickAdapter() {
                override fun onOneClick(view: View?) {
                    // The callback gets the item type, not the position, so it still names the
                    // right entry after the list has been replaced.
                    onItemClick(item.type)
                }
            })
        }
        with(holder.mainMenuItemTextView) {
            text = context.getString(item.type.textResId)
            // Puts the icon in the top slot, above the text, at the drawable's own size.
            setCompoundDrawablesWithIntrinsicBounds(
                null,
                ContextCompat.getDrawable(context, item.type.iconResId),
                null,
                null
            )
        }
    }

    /**
     * Copies the elements into the adapter's own list, so later changes to the caller's list don't
     * show until the next call.
     */
    fun updateData(data: List<MenuItemsViewModel.MenuItem>) {
        this.data.clear()
        this.data.addAll(data)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout__item_menu, parent, false))

    override fun getItemCount(): Int = data.size

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mainMenuItemTextView: TextView = itemView.findViewById<TextView>(R.id.mainMenuItemTextView)!!
    }
}
