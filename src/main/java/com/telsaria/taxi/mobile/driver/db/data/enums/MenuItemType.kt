/*
 * Menu entry contract: a mutable text resource id and a drawable icon id.
 */
package com.telsaria.taxi.mobile.driver.db.data.enums

import androidx.annotation.DrawableRes

interface MenuItemType {

    var textResId: Int

    @get:DrawableRes
    val iconResId: Int
}
