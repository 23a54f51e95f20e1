/*
 * Renders one existing extra in the edit-price list, with an amount field and a tap area for
 * removal. onBind stores the item, fills in the name and amount, and applies the allowEdit and
 * allowRemove flags. The PriceTextWatcher callback reports each amount change together with the id
 * of the item last bound. Before the first bind, it reports nothing.
 */
package com.telsaria.taxi.mobile.driver.ui.job.edit.vh

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.manager.PreferencesManager
import com.telsaria.taxi.mobile.driver.core.ui.SingleClickAdapter
import com.telsaria.taxi.mobile.driver.core.utils.PriceTextWatcher
import com.telsaria.taxi.mobile.driver.ui.job.edit.adapter.ExtrasListItem
import java.math.BigDecimal
import java.util.UUID

class EditPriceExtrasViewHolder(
    itemView: View,
    amountChangedAction: (UUID, BigDecimal) -> Unit
) : RecyclerView.ViewHolder(itemView) {

    private val nameTextView: TextView = itemView.findViewById(R.id.editPriceExtrasDialogItem_name)!!
    private val amountEditText: EditText = itemView.findViewById(R.id.extraAmountEditText)!!
    private val checkBoxLayout: ViewGroup = itemView.findViewById(R.id.checkBoxLayout)!!

    private var extrasListItem: ExtrasListItem? = null

    private val priceTextWatcher: PriceTextWatcher =
        PriceTextWatcher(PreferencesManager.Common.Remote.Settings.currencyCode, amountEditText) { value: BigDecimal ->
            extrasListItem?.id?.let { id ->
                amountChangedAction(id, value)
            }
        }

    fun onBind(item: ExtrasListItem, clickAction: (UUID) -> Unit) {
        // Set before setAmount, so any amount reported from here on carries this row's id rather
        // than a previously bound one.
        extrasListItem = item

        nameTextView.text = item.name
        amountEditText.isEnabled = item.allowEdit

        priceTextWatcher.setAmount(item.amount)
        // When allowRemove is false, the area is disabled, and disabled views take no clicks.
        checkBoxLayout.isEnabled = item.allowRemove

        checkBoxLayout.setOnClickListener(object : SingleClickAdapter() {
            override fun onOneClick(view: View?) {
                // Focus leaves the amount field before the click action runs.
                amountEditText.clearFocus()
                clickAction(item.id)
            }
        })
    }
}
