/*
 * Holds the binding for one dialog row and sets the row's title from the item's RunInDistanceType
 * string resource through the project's getString helper.
 */
package com.telsaria.taxi.mobile.driver.comcab.ui.settings.preferences

import androidx.recyclerview.widget.RecyclerView

import com.telsaria.taxi.mobile.driver.core.utils.getString
import com.telsaria.taxi.mobile.driver.v2.comcab.databinding.LayoutMaxRunInDistanceItemBinding

class RunInDistanceDialogViewHolder(
    val binding: LayoutMaxRunInDistanceItemBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun onBind(item: RunInDistanceDialogItem) {
        binding.dialogListItemTitle.text = getString(item.data.titleResId)
    }
}
