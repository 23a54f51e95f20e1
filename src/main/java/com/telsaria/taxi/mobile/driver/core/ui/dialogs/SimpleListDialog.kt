package com.telsaria.taxi.mobile.driver.core.ui.dialogs

import com.telsaria.taxi.mobile.driver.core.ui.dialogs.adapter.SimpleListDialogAdapter
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.adapter.SimpleListDialogItem

/**
 * Supplies the simple-item adapter that ListDialog asks for through getAdapter.
 */
abstract class SimpleListDialog : ListDialog() {
    override fun getAdapter(items: List<SimpleListDialogItem>): SimpleListDialogAdapter {
        return SimpleListDialogAdapter(listItems)
    }
}
