/*
 * Menu dialog adapter: it supplies the menu row layout and hands each visible MenuDialogItem to a
 * MenuDialogViewHolder, which sets text, icon, colors, padding and enabled state.
 */
package com.telsaria.taxi.mobile.driver.core.ui.dialogs.adapter

import android.view.View
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.vh.MenuDialogViewHolder

/**
 * Click handling and visibility filtering come from ListDialogAdapter.
 */
class MenuDialogAdapter(items: List<MenuDialogItem>) : ListDialogAdapter<MenuDialogItem, MenuDialogViewHolder>(items.toMutableList()) {

    override fun getItemLayoutResId(): Int = R.layout.layout__dialog_menu_item

    override fun onBindViewHolder(holder: MenuDialogViewHolder, item: MenuDialogItem) {
        holder.onBind(item)
    }

    override fun onCreateViewHolder(itemView: View): MenuDialogViewHolder {
        return MenuDialogViewHolder(itemView)
    }
}
