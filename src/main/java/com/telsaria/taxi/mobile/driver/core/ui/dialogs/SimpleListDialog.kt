/*
 * Supplies the list-dialog base with an adapter for simple items, so concrete subclasses only
 * provide the items and the dialog content.
 */
package com.telsaria.taxi.mobile.driver.core.ui.dialogs

import com.telsaria.taxi.mobile.driver.core.ui.dialogs.adapter.SimpleListDialogAdapter
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.adapter.SimpleListDialogItem
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.vh.SimpleListDialogViewHolder

abstract class SimpleListDialog : ListDialog<SimpleListDialogItem, SimpleListDialogViewHolder>() {
    override fun getAdapter(items: List<SimpleListDialogItem>): SimpleListDialogAdapter {
        return SimpleListDialogAdapter(listItems)
    }
}
