/*
 * Renders one selectable extra template in the add-price list and reports clicks and typed
 * amounts. bind fills the row from an AddPriceExtraListItem. The PriceTextWatcher attached to the
 * amount field forwards parsed values to amountChangedAction. The extrasListItem field also acts
 * as a gate: it is cleared while bind writes text, so that write does not reach the callback.
 */
package com.telsaria.taxi.mobile.driver.ui.job.edit.vh

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.manager.PreferencesManager
import com.telsaria.taxi.mobile.driver.core.ui.SingleClickAdapter
import com.telsaria.taxi.mobile.driver.core.utils.PriceTextWatcher
import com.telsaria.taxi.mobile.driver.core.utils.isFalse
import com.telsaria.taxi.mobile.driver.ui.job.edit.adapter.AddPriceExtraListItem
import java.math.BigDecimal
import java.util.UUID

class AddPriceExtrasViewHolder(itemView: View, amountChangedAction: (BigDecimal) -> Unit) :
    RecyclerView.ViewHolder(itemView) {

    private val checkBox: AppCompatImageView = itemView.findViewById(R.id.addPriceExtras_checkbox)!!
    private val nameTextView: AppCompatTextView = itemView.findViewById(R.id.addPriceExtras_name)!!
    private val amountLayout: LinearLayout = itemView.findViewById(R.id.amountLayout)!!
    private val amountEditText: EditText = itemView.findViewById(R.id.extraAmountEditText)!!

    /**
     * Null before the first bind and while bind rewrites the amount text; the watcher's callback
     * reports nothing in either case.
     */
    private var extrasListItem: AddPriceExtraListItem? = null

    private val priceTextWatcher: PriceTextWatcher =
        PriceTextWatcher(PreferencesManager.Common.Remote.Settings.currencyCode, amountEditText) { value ->
            when (extrasListItem) {
                null -> {
                    //do nothings
                }
                else -> amountChangedAction(value)
            }
        }

    init {
        // Attached once per holder and kept across rebinds, so it sees every later text change,
        // including those made by bind.
        amountEditText.addTextChangedListener(priceTextWatcher)
    }

    fun bind(item: AddPriceExtraListItem, click: (UUID) -> Unit) {
        // Cleared first so the setText below, which the attached watcher sees, is not passed on as
        // an amount change.
        extrasListItem = null

        // The amount field is shown only for checked rows.
        amountLayout.isVisible = item.isChecked
        amountEditText.setText(
            priceTextWatcher.formatAmount(
                item.extraTemplate.amount ?: BigDecimal.ZERO
            )
        )
        extrasListItem = item

        // Editing is allowed only when amountFixed.isFalse() holds.
        amountEditText.isEnabled = item.extraTemplate.amountFixed.isFalse()

        checkBox.setImageResource(
            when {
                item.isChecked -> R.drawable.ic_systems_check_box_check
                else -> R.drawable.ic_systems_check_box_empty
            }
        )

        nameTextView.text = item.extraTemplate.name

        // Replaced on each bind, so a recycled row reports the id of the template it now shows.
        itemView.setOnClickListener(object : SingleClickAdapter() {
            override fun onOneClick(view: View?) {
                click(item.extraTemplate.id)
            }
        })
    }
}
