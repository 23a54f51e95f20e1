/*
 * Adds the allocation preferences entry to the main menu, giving the shared MenuItemType contract
 * a string resource for its label and a drawable for its icon.
 */
package com.telsaria.taxi.mobile.driver.comcab.db.data.enums

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.telsaria.taxi.mobile.driver.db.data.enums.MenuItemType
import com.telsaria.taxi.mobile.driver.v2.comcab.R

/**
 * textResId is a var, so reassigning it changes the label for every user of this single enum
 * constant.
 */
enum class ComcabMenuItemTypeImpl(@StringRes override var textResId: Int, @DrawableRes override val iconResId: Int) : MenuItemType {
    ALLOCATION_PREFERENCES(
        R.string.mainMenuFragment_allocationPreferences,
        R.drawable.ic_main_menu_allocation_preferences
    )

}
