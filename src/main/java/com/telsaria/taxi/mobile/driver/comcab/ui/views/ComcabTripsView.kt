package com.telsaria.taxi.mobile.driver.comcab.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatRadioButton
import com.telsaria.taxi.mobile.driver.comcab.db.data.TaxicardTrip
import com.telsaria.taxi.mobile.driver.v2.comcab.databinding.ViewTripsBinding

/**
 * The trips a taxicard journey is offered as, one radio button each; the first is preselected.
 */
class ComcabTripsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val binding: ViewTripsBinding

    private var trips: List<TaxicardTrip> = emptyList()

    init {
        orientation = VERTICAL
        binding = ViewTripsBinding.inflate(LayoutInflater.from(context), this)
    }

    /**
     * The trip whose button is checked, or null without trips.
     */
    val selectedTrip: TaxicardTrip?
        get() = binding.trips.findViewById<View>(binding.trips.checkedRadioButtonId)
            ?.let { trips.getOrNull(binding.trips.indexOfChild(it)) }

    fun applyTrips(trips: List<TaxicardTrip>) {
        clearTrips()
        this.trips = trips
        trips.forEach { trip ->
            val label = trip.type.id.lowercase().replaceFirstChar { it.uppercase() }
            binding.trips.addView(AppCompatRadioButton(context).apply {
                id = View.generateViewId()
                text = "$label: ${trip.price}"
            })
        }
        binding.trips.getChildAt(0)?.let { binding.trips.check(it.id) }
    }

    fun clearTrips() {
        trips = emptyList()
        binding.trips.clearCheck()
        binding.trips.removeAllViews()
    }
}
