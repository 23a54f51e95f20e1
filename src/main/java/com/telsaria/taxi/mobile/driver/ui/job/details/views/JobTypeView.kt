package com.telsaria.taxi.mobile.driver.ui.job.details.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.db.data.enums.JobStatus
import com.telsaria.taxi.mobile.driver.db.data.enums.JobType
import com.telsaria.taxi.mobile.driver.ui.main.views.StatusTextView

/**
 * Bordered chip naming a job's type or, without a type, its status, in the status colours.
 */
class JobTypeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * The type has no label resource; its id is shown in words ("PREBOOKED" as "Prebooked").
     */
    fun updateByJobType(jobType: JobType) {
        text = jobType.id.lowercase().replace('_', ' ').replaceFirstChar { it.uppercase() }
        applyColors(
            when (jobType) {
                JobType.IN_PROGRESS -> JobStatus.DRIVER_ON_WAY
                JobType.BID, JobType.OFFER -> JobStatus.OFFERED
                else -> JobStatus.ALLOCATED
            }
        )
    }

    fun updateByJobStatus(status: JobStatus, isDelivery: Boolean) {
        text = status.toString(isDelivery)
        applyColors(status)
    }

    private fun applyColors(status: JobStatus) {
        val border = StatusTextView.getBorderShapeByStatus(status)
        val textColor = StatusTextView.getBorderTextColorByStatus(status)
        setBackgroundResource(if (border != 0) border else R.drawable.shape__allocated_job_type_border)
        if (textColor != 0) setTextColor(ContextCompat.getColor(context, textColor))
    }
}
