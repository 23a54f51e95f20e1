/*
 * Fits the list dialog to menu entries with MenuDialogAdapter, and indents dividers only on the
 * start side. refreshMenu re-reads listItems, adds them to the attached adapter, then calls the
 * afterRefresh hook with the same list.
 */
package com.telsaria.taxi.mobile.driver.core.ui.dialogs

import androidx.recyclerview.widget.RecyclerView
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.adapter.MenuDialogAdapter
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.adapter.MenuDialogItem
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.vh.MenuDialogViewHolder

abstract class MenuDialog : ListDialog<MenuDialogItem, MenuDialogViewHolder>() {

    /**
     * The start inset equals the menu item height dimension in pixels, and the end inset is zero.
     */
    override val listItemDecoration: RecyclerView.ItemDecoration get() = getListItemDecoration(
        resources.getDimensionPixelSize(R.dimen.dialog_menu_item_height),
        endMargin = 0
    )

    fun refreshMenu() {
        // listItems is read once into a local so that the adapter and afterRefresh get the same
        // list.
        val listItems = listItems
        (listDialogBinding.recyclerView.adapter as? MenuDialogAdapter)?.addItems(listItems)
        afterRefresh(listItems)
    }

    override fun getAdapter(items: List<MenuDialogItem>) = MenuDialogAdapter(items)

    /**
     * Hook that does nothing by default.
     */
    open fun afterRefresh(items: List<MenuDialogItem>) = Unit
}
