/*
 * Maps driver and job statuses to colour and drawable resource ids, and shows a status as a tinted
 * label. Each companion lookup returns a resource id, or 0 when a status has no mapping, and
 * callers must treat 0 as "leave as is". setStatus combines the background-colour and text-colour
 * lookups with the shape drawable set in init, so a single call restyles the whole view.
 */
package com.telsaria.taxi.mobile.driver.ui.main.views

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatTextView
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.utils.getColor
import com.telsaria.taxi.mobile.driver.db.data.enums.DriverStatus
import com.telsaria.taxi.mobile.driver.db.data.enums.IdEnum
import com.telsaria.taxi.mobile.driver.db.data.enums.JobStatus

/**
 * The constructor overloads all forward to AppCompatTextView, so the view can be inflated from XML
 * with or without a style attribute.
 */
class StatusTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    AppCompatTextView(context, attrs, defStyleAttr) {

    companion object {

        /**
         * Picks the fill colour for a driver or job status, and any other IdEnum type yields 0.
         * For example, DriverStatus.CHARGING has no case of its own, so the inner else gives it
         * the going-home colour, as it does UNKNOWN and GOING_HOME.
         */
        @ColorRes
        fun getBackgroundColorByStatus(status: IdEnum<String>): Int {
            return when (status) {
                is DriverStatus -> {
                    when (status) {
                        DriverStatus.DOING_JOB,
                        DriverStatus.ONLINE -> R.color.driver_status_online_bg
                        DriverStatus.OFFLINE -> R.color.driver_status_offline_bg
                        DriverStatus.ON_BREAK -> R.color.driver_status_on_break_bg
                        DriverStatus.RANK -> R.color.driver_status_in_rank_bg
                        else -> R.color.driver_status_going_home_bg
                    }
                }
                is JobStatus -> {
                    when (status) {
                        // RECEIVED shares the allocated colour here, but the two border lookups
                        // below have no RECEIVED case and return 0 for it.
                        JobStatus.RECEIVED,
                        JobStatus.ALLOCATED,
                        JobStatus.SEEN -> R.color.driver_status_allocated_bg
                        JobStatus.OFFERED,
                        JobStatus.TAKEN -> R.color.driver_status_offered_bg
                        JobStatus.DRIVER_ON_WAY -> R.color.driver_status_on_way_bg
                        JobStatus.AT_PICKUP -> R.color.driver_status_at_pickup_bg
                        JobStatus.CIRCLING -> R.color.driver_status_circling_bg
                        JobStatus.PASSENGER_ON_BOARD,
                        JobStatus.DROP_IN_5 -> R.color.driver_status_pob_bg
                        JobStatus.STOP_AND_WAIT,
                        JobStatus.RESUME_JOURNEY -> R.color.driver_status_stop_and_wait_bg
                        JobStatus.AT_DROP_OFF -> R.color.driver_status_at_drop_off_bg
                        JobStatus.FINISHED -> R.color.driver_status_finished_bg
                        JobStatus.CANCELLED_ON_ARRIVAL -> R.color.driver_status_coa_bg
                        else -> 0
                    }
                }
                else -> {
                    0
                }
            }
        }

        /**
         * Returns the outlined shape drawable for a job status, grouped the same way as the
         * background colours; 0 means that status has no border shape.
         */
        @DrawableRes
        fun getBorderShapeByStatus(status: JobStatus): Int {
            return when (status) {
                JobStatus.ALLOCATED,
                JobStatus.SEEN -> R.drawable.shape__allocated_job_type_border
                JobStatus.OFFERED,
                JobStatus.TAKEN -> R.drawable.shape__offered_job_type_border
                JobStatus.DRIVER_ON_WAY -> R.drawable.shape__on_way_job_type_border
                JobStatus.AT_PICKUP -> R.drawable.shape__at_pickup_job_type_border
                JobStatus.CIRCLING -> R.drawable.shape__circling_job_type_border
                JobStatus.PASSENGER_ON_BOARD,
                JobStatus.DROP_IN_5 -> R.drawable.shape__pob_job_type_border
                JobStatus.STOP_AND_WAIT,
                JobStatus.RESUME_JOURNEY -> R.drawable.shape__stop_and_wait_job_type_border
                JobStatus.AT_DROP_OFF -> R.drawable.shape__at_drop_off_job_type_border
                JobStatus.FINISHED -> R.drawable.shape__finished_job_type_border
                JobStatus.CANCELLED_ON_ARRIVAL -> R.drawable.shape__coa_job_type_border
                else -> 0
            }
        }

        /**
         * Gives the text colour that goes with the border shape for the same status. It reuses the
         * background colour ids, except that FINISHED maps to the finishing colour rather than the
         * finished one.
         */
        @ColorRes
        fun getBorderTextColorByStatus(status: JobStatus): Int =
            when (status) {
                JobStatus.ALLOCATED,
                JobStatus.SEEN -> R.color.driver_status_allocated_bg
                JobStatus.OFFERED,
                JobStatus.TAKEN -> R.color.driver_status_offered_bg
                JobStatus.DRIVER_ON_WAY -> R.color.driver_status_on_way_bg
                JobStatus.AT_PICKUP -> R.color.driver_status_at_pickup_bg
                JobStatus.CIRCLING -> R.color.driver_status_circling_bg
                JobStatus.PASSENGER_ON_BOARD,
                JobStatus.DROP_IN_5 -> R.color.driver_status_pob_bg
                JobStatus.STOP_AND_WAIT,
                JobStatus.RESUME_JOURNEY -> R.color.driver_status_stop_and_wait_bg
                JobStatus.AT_DROP_OFF -> R.color.driver_status_at_drop_off_bg
                JobStatus.FINISHED -> R.color.driver_status_finishing_bg
                JobStatus.CANCELLED_ON_ARRIVAL -> R.color.driver_status_coa_bg
                else -> 0
            }

        /**
         * Every driver status but ON_BREAK shares one text colour. The inner when has no else, so
         * a new DriverStatus entry will not compile until it gets a case here. The listed job
         * statuses share that same colour, and anything else gives 0.
         */
        @ColorRes
        fun getTextColorByStatus(status: IdEnum<String>): Int =
            when (status) {
                is DriverStatus -> {
                    when (status) {
                        DriverStatus.DOING_JOB,
                        DriverStatus.ONLINE,
                        DriverStatus.OFFLINE,
                        DriverStatus.RANK,
                        DriverStatus.UNKNOWN,
                        DriverStatus.GOING_HOME,
                        DriverStatus.CHARGING -> R.color.driver_status_text_color
                        DriverStatus.ON_BREAK -> R.color.driver_status_on_break_text_color
                    }
                }
                is JobStatus -> {
                    when (status) {
                        JobStatus.RECEIVED,
                        JobStatus.ALLOCATED,
                        JobStatus.SEEN,
                        JobStatus.OFFERED,
                        JobStatus.TAKEN,
                        JobStatus.DRIVER_ON_WAY,
                        JobStatus.AT_PICKUP,
                        JobStatus.CIRCLING,
                        JobStatus.PASSENGER_ON_BOARD,
                        JobStatus.DROP_IN_5,
                        JobStatus.STOP_AND_WAIT,
                        JobStatus.RESUME_JOURNEY,
                        JobStatus.AT_DROP_OFF,
                        JobStatus.FINISHED,
                        JobStatus.CANCELLED_ON_ARRIVAL -> R.color.driver_status_text_color
                        else -> 0
                    }
                }
                else -> 0
            }
    }

    /**
     * Gives the view the shape drawable that setStatus later tints through background.colorFilter.
     */
    init {
        setBackgroundResource(R.drawable.shape__driver_status_bg)
    }

    /**
     * Restyles the label, fill tint and text colour from one status; isDelivery only changes the
     * label of a JobStatus.
     */
    fun setStatus(status: IdEnum<String>, isDelivery: Boolean) {
        // If the status's string form is empty, the previous text stays in place.
        if (status.toString().isNotEmpty()) {
            text = if (status is JobStatus) status.toString(isDelivery) else status.toString()
        }
        val backgroundColor = getBackgroundColorByStatus(status)
        // A lookup of 0 means no mapping, so the previous tint is kept. SRC_ATOP paints the colour
        // only over the drawable's own pixels, so the shape's form is kept. For example,
        // DriverStatus.ON_BREAK gets the on-break fill here and then the on-break text colour
        // below.
        if (backgroundColor != 0) {
            background.colorFilter =
                PorterDuffColorFilter(getColor(backgroundColor), PorterDuff.Mode.SRC_ATOP)
        }
        val textColor = getTextColorByStatus(status)
        // Same 0 rule as the background: a status with no mapping keeps the current text colour.
        if (textColor != 0) {
            setTextColor(getColor(textColor))
        }
    }
}
