/*
 * Extends the base menu with Comcab behaviour: an allocation preferences entry, a Call Controller
 * item that only acts on a long press, and a FullStory event when Settings is opened. The adapter
 * built in getMenuAdapter routes single clicks to onMenuItemClick and long presses to
 * onMenuItemLongClick. Single clicks on items not handled here fall back to the base fragment.
 */
package com.telsaria.taxi.mobile.driver.comcab.ui.menu

import com.telsaria.taxi.mobile.driver.comcab.core.analytics.FullStoryScreenEvent
import com.telsaria.taxi.mobile.driver.comcab.core.manager.FullStoryManager
import com.telsaria.taxi.mobile.driver.comcab.db.data.enums.ComcabMenuItemTypeImpl
import com.telsaria.taxi.mobile.driver.comcab.ui.menu.adapter.ComcabMenuAdapter
import com.telsaria.taxi.mobile.driver.comcab.ui.settings.preferences.AllocationPreferencesFragment
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.utils.showToast
import com.telsaria.taxi.mobile.driver.db.data.enums.MenuItemType
import com.telsaria.taxi.mobile.driver.db.data.enums.MenuItemTypeImpl
import com.telsaria.taxi.mobile.driver.ui.menu.MenuFragment

class ComcabMenuFragment : MenuFragment() {

    companion object {
        fun create(): ComcabMenuFragment = ComcabMenuFragment()
    }

    override fun onMenuItemClick(type: MenuItemType) {
        when (type) {
            ComcabMenuItemTypeImpl.ALLOCATION_PREFERENCES -> {
                Logger.i("Menu item click: Preferences")
                changeFragment(AllocationPreferencesFragment.create())
            }
            MenuItemTypeImpl.CALL_CONTROLLER -> {
                Logger.i("Menu item single click: Call Controller")
                // A single tap places no call; it only shows a toast telling the driver to press
                // and hold.
                showToast(getString(com.telsaria.taxi.mobile.driver.v2.comcab.R.string.mainMenuFragment_callController_pressAndHoldToRunMsg))
            }
            MenuItemTypeImpl.SETTINGS -> {
                FullStoryManager.sendEvent(FullStoryScreenEvent("Settings"))
                // The event is sent before the base fragment handles the click.
                super.onMenuItemClick(type)
            }
            else -> super.onMenuItemClick(type)
        }
    }

    /**
     * Returns true to mark the long press as handled; every other item returns false.
     */
    private fun onMenuItemLongClick(type: MenuItemType): Boolean = when (type) {
        MenuItemTypeImpl.CALL_CONTROLLER -> {
            Logger.i("Menu item long click: Call Controller")
            FullStoryManager.sendEvent(FullStoryScreenEvent("CallOperator"))
            telephonyViewModel.callController()
            true
        }
        else -> false
    }

    override fun getMenuAdapter() = ComcabMenuAdapter(this::onMenuItemClick, this::onMenuItemLongClick)
}
