/*
 * Builds the Comcab menu from the base item list plus an allocation preferences entry.
 */
package com.telsaria.taxi.mobile.driver.comcab.ui.menu

import com.telsaria.taxi.mobile.driver.comcab.db.data.enums.ComcabMenuItemTypeImpl
import com.telsaria.taxi.mobile.driver.db.data.Driver
import com.telsaria.taxi.mobile.driver.ui.menu.vm.MenuItemsViewModel

class ComcabMenuItemsViewModel : MenuItemsViewModel() {

    override fun getMenuItems(driver: Driver): List<MenuItem> {

        val menuItems = arrayListOf<MenuItem>()
        menuItems.addAll(super.getMenuItems(driver))

        // Add ComCab preferences item
        val preferenceIndex = menuItems.size - 1
        // Inserting at size - 1 places the item just before the last base item; for example, with
        // 5 items it lands at index 4 and the former last item moves to index 5.
        menuItems.add(preferenceIndex, MenuItem(ComcabMenuItemTypeImpl.ALLOCATION_PREFERENCES))

        return menuItems
    }
}
