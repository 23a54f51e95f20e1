/*
 * Adds long-press handling to the shared menu adapter: each bound row passes its item type to the
 * supplied long-click callback.
 */
package com.telsaria.taxi.mobile.driver.comcab.ui.menu.adapter

import com.telsaria.taxi.mobile.driver.core.utils.onLongClick
import com.telsaria.taxi.mobile.driver.db.data.enums.MenuItemType
import com.telsaria.taxi.mobile.driver.ui.menu.adapter.MenuAdapter
import com.telsaria.taxi.mobile.driver.ui.menu.vm.MenuItemsViewModel

class ComcabMenuAdapter(
    onItemClick: (MenuItemType) -> Unit,
    private val onItemLongClick: (MenuItemType) -> Boolean
) : MenuAdapter(onItemClick = onItemClick) {

    override fun bind(holder: ViewHolder, item: MenuItemsViewModel.MenuItem) {
        // The base binding runs first, and the long-click listener is then added to the same item
        // view.
        super.bind(holder, item)
        holder.itemView.onLongClick {
            onItemLongClick.invoke(item.type)
        }
    }

}
