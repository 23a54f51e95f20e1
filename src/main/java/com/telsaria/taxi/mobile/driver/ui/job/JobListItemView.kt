/*
 * Fills one job row in a list: a compound view inflates its layout into itself and offers a single
 * setter that fills every field from plain arguments. Each call to setJobData sets every optional
 * section's visibility along with its text. A reused row therefore never keeps a section left over
 * from an earlier job. The date cell shows a localized ASAP label instead of the formatted date
 * when asap is true.
 */
package com.telsaria.taxi.mobile.driver.ui.job

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.utils.getDistanceFormatWithMeasure
import com.telsaria.taxi.mobile.driver.databinding.ViewItemJobListBinding
import com.telsaria.taxi.mobile.driver.db.data.Vehicle
import com.telsaria.taxi.mobile.driver.db.data.enums.JobStatus
import com.telsaria.taxi.mobile.driver.db.data.enums.JobType
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class JobListItemView(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    /**
     * Inflating with this view as the root attaches the layout's children directly to this
     * ConstraintLayout, and bind then looks up the child views under it.
     */
    private val binding = ViewItemJobListBinding.bind(
        View.inflate(context, R.layout.view__item_job_list, this)
    )

    /**
     * The pattern and default locale are read once, at construction, so a locale change after that
     * does not reach an existing row.
     */
    private val dateFormat = SimpleDateFormat(context.getString(R.string.common_date_time_format), Locale.getDefault())

    fun setJobData(
        asap: Boolean = false,
        date: Date,
        number: String? = null,
        jobType: JobType?,
        jobStatus: JobStatus? = null,
        serviceName: String?,
        vehicle: Vehicle? = null,
        accountName: String?,
        pickupAddress: CharSequence,
        dropOffAddress: CharSequence?,
        price: String?,
        displayPickupDistance: Boolean = false,
        pickupDistance: Double? = null,
        displayJourneyDistance: Boolean = false,
        journeyDistance: Double? = null,
        waitAndReturn: Boolean = false
    ) {
        with(binding) {
            dateTextView.text = if (asap) {
                context.getString(R.string.common_asap)
            } else {
                dateFormat.format(date)
            }

            // The flag alone decides visibility; with displayPickupDistance true and
            // pickupDistance null, the group still shows, holding the not-available text.
            if (displayPickupDistance) {
                pickupDistanceGroup.isVisible = true
                pickupDistanceTextView.text = pickupDistance?.getDistanceFormatWithMeasure()
                    ?: context.getString(R.string.common_na)
            } else {
                pickupDistanceGroup.isVisible = false
            }

            if (displayJourneyDistance) {
                journeyDistanceGroup.isVisible = true
                journeyDistanceTextView.text = journeyDistance?.getDistanceFormatWithMeasure()
                    ?: context.getString(R.string.common_na)
            } else {
                journeyDistanceGroup.isVisible = false
            }

            // Type takes priority over status, and status is shown only when type is null, so in
            // this branch jobStatus is non-null when the !! below runs.
            if (jobType == null && jobStatus == null) {
                jobTypeTextView.isVisible = false
            } else {
                jobTypeTextView.isVisible = true
                if (jobType != null) {
                    jobTypeTextView.updateByJobType(jobType)
                } else {
                    jobTypeTextView.updateByJobStatus(jobStatus!!, false)
                }
            }

            waitAndReturnTextView.isVisible = waitAndReturn

            // A null or empty number hides the row; otherwise the number is inserted into a
            // localized format string.
            if (number.isNullOrEmpty()) {
                numberTextView.isVisible = false
            } else {
                numberTextView.isVisible = true
                numberTextView.text = context.getString(R.string.jobSlidingDetailsFragment_number, number)
            }

            if (serviceName.isNullOrEmpty()) {
                serviceTextView.isVisible = false
            } else {
                serviceTextView.isVisible = true
                serviceTextView.text = serviceName
            }

            if (vehicle == null) {
                vehicleTextView.isVisible = false
            } else {
                vehicleTextView.isVisible = true
                // Model and registration are joined with one space into a single line.
                vehicleTextView.text = String.format("%s %s", vehicle.model, vehicle.regNumber)
            }

            if (accountName.isNullOrEmpty()) {
                accountTextView.isVisible = false
            } else {
                accountTextView.isVisible = true
                accountTextView.text = accountName
            }

            // The pickup address is the one text field with no visibility toggle here, so it keeps
            // whatever visibility the layout gives it.
            pickupAddressTextView.text = pickupAddress

            // An empty drop-off or price hides its whole group, not only the text view.
            if (dropOffAddress.isNullOrEmpty()) {
                dropoffAddressGroup.isVisible = false
            } else {
                dropoffAddressGroup.isVisible = true
                dropoffAddressTextView.text = dropOffAddress
            }

            if (price.isNullOrEmpty()) {
                priceGroup.isVisible = false
            } else {
                priceGroup.isVisible = true
                priceTextView.text = price
            }
        }
    }
}
