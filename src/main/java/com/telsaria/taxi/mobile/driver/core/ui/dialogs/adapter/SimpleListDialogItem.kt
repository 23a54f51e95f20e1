/*
 * Text-only row data; the text is a CharSequence, so styled text can be shown.
 */
package com.telsaria.taxi.mobile.driver.core.ui.dialogs.adapter

import androidx.annotation.ColorRes

/**
 * A null textColorResId leaves the row's current text color unchanged.
 */
class SimpleListDialogItem(val text: CharSequence,
                           @ColorRes val textColorResId: Int? = null,
                           isVisible: Boolean = true,
                           clickAction: () -> Unit) : ListDialogItem(isVisible, clickAction)
