package com.telsaria.taxi.mobile.driver.ui.login.vh

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.telsaria.taxi.mobile.driver.ui.settings.views.SettingsRadioButton

/**
 * The row layout is a single radio button, so the item view itself is the button.
 */
class SelectDriverViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val radioButton = itemView as SettingsRadioButton
}
