package com.telsaria.taxi.mobile.driver.ui.job.details.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.isVisible
import com.telsaria.taxi.mobile.driver.core.utils.onSingleClick
import com.telsaria.taxi.mobile.driver.databinding.LayoutJobPassengerBinding
import com.telsaria.taxi.mobile.driver.db.data.Passenger
import com.telsaria.taxi.mobile.driver.db.data.enums.PassengerType

/**
 * One row per passenger (name, phone, type for contacts and parcel parties) with an action button.
 */
class PassengerListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var actionButtonOnClickListener: ((view: View?, passenger: Passenger) -> Unit)? = null

    init {
        orientation = VERTICAL
    }

    /**
     * Applies to the rows made by the next updateViews.
     */
    fun setActionButtonOnClickListener(onClick: (view: View?, passenger: Passenger) -> Unit) {
        actionButtonOnClickListener = onClick
    }

    /**
     * Rebuilds every row; an empty list hides the view.
     */
    fun updateViews(passengers: List<Passenger>) {
        removeAllViews()
        isVisible = passengers.isNotEmpty()
        val inflater = LayoutInflater.from(context)
        passengers.forEach { passenger ->
            val row = LayoutJobPassengerBinding.inflate(inflater, this, false)
            row.passengerNameTextView.text = passenger.name
            row.phoneNumberTextView.text = passenger.phoneNumber
            row.phoneNumberTextView.isVisible = !passenger.phoneNumber.isNullOrEmpty()
            row.passengerTypeTextView.isVisible = passenger.type != PassengerType.PASSENGER
            row.passengerTypeTextView.text =
                passenger.type.id.lowercase().replace('_', ' ').replaceFirstChar { it.uppercase() }
            row.passengerActionButton.onSingleClick { view -> actionButtonOnClickListener?.invoke(view, passenger) }
            addView(row.root)
        }
    }
}
