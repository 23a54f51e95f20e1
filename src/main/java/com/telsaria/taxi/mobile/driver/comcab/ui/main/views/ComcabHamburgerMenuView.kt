/*
 * Adds a radio-mode button to the base hamburger menu, with an icon that shows whether the
 * radioOnly flag is on or off. updateMenuButtons adds the button only while the driver is not
 * doing a job, then hands the rest to the base class. changeRadioModeButtonIcon keeps the flag and
 * any existing button's icon in step.
 */
package com.telsaria.taxi.mobile.driver.comcab.ui.main.views

import android.content.Context
import android.widget.LinearLayout
import com.telsaria.taxi.mobile.driver.db.data.Driver
import com.telsaria.taxi.mobile.driver.ui.main.views.HamburgerMenuView
import com.telsaria.taxi.mobile.driver.v2.comcab.R

class ComcabHamburgerMenuView
@JvmOverloads
constructor(
    context: Context,
    private var radioOnly: Boolean
) : HamburgerMenuView(context) {

    object ButtonType {
        const val RADIO_MODE = 100
    }

    override fun getIconByType(type: Int): Int {
        return when (type) {
            ButtonType.RADIO_MODE -> {
                if (radioOnly) {
                    R.drawable.ic_hamburger_menu_radio_only_on
                } else {
                    R.drawable.ic_hamburger_menu_radio_only_off
                }
            }
            else ->  super.getIconByType(type)
        }
    }
    
    override fun updateMenuButtons(driver: Driver) {
        // The button is added or removed before the base update runs, so it is hidden for the
        // whole time a job is in progress.
        if (!driver.isDoingJob()) {
            addMenuItemButton(ButtonType.RADIO_MODE)
        } else removeMenuItemButton(ButtonType.RADIO_MODE)
        super.updateMenuButtons(driver)
    }

    fun changeRadioModeButtonIcon(enabled: Boolean) {
        // The flag is stored even when no button exists, so getIconByType later returns the icon
        // that matches it.
        radioOnly = enabled
        findButtonViewByType(ButtonType.RADIO_MODE)?.let {
            setButtonItemIcon(it,if (enabled) R.drawable.ic_hamburger_menu_radio_only_on else R.drawable.ic_hamburger_menu_radio_only_off)
        }
    }
}
