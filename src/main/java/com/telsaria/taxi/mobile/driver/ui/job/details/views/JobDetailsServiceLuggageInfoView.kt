package com.telsaria.taxi.mobile.driver.ui.job.details.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.telsaria.taxi.mobile.driver.databinding.ViewJobDetailsServiceLuggageInfoBinding

/**
 * Service name followed by the passenger, large bag and regular bag counts; an absent count shows
 * as 0 and an absent service hides the service name and its divider.
 */
class JobDetailsServiceLuggageInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = ViewJobDetailsServiceLuggageInfoBinding.inflate(LayoutInflater.from(context), this)

    fun updateView(
        serviceName: String?,
        numberOfPassengers: Int?,
        numberOfLargeBags: Int?,
        numberOfRegularBags: Int?
    ) {
        with(binding) {
            serviceTextView.text = serviceName
            serviceTextView.isVisible = !serviceName.isNullOrEmpty()
            serviceDivider.isVisible = !serviceName.isNullOrEmpty()
            passengerCountTextView.text = (numberOfPassengers ?: 0).toString()
            largeBagsCountTextView.text = (numberOfLargeBags ?: 0).toString()
            regularBagsCountTextView.text = (numberOfRegularBags ?: 0).toString()
        }
    }
}
