/*
 * Menu row data: text, icon drawable, optional text and icon tint colors, an enabled flag and icon
 * padding in dp, 16 by default.
 */
package com.telsaria.taxi.mobile.driver.core.ui.dialogs.adapter

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

class MenuDialogItem(
        val text: String,
        @DrawableRes val iconResId: Int,
        @ColorRes val textColorResId: Int? = null,
        @ColorRes val iconTintResId: Int? = null,
        isVisible: Boolean = true,
        val isEnable: Boolean = true,
        val iconPadding: Int = 16,
        clickAction: () -> Unit) : ListDialogItem(isVisible, clickAction)
