/*
 * Formats news dates relative to TimeProvider.date. Dates for which isLastYear holds get the full
 * date pattern, today's date gets the "today" string, and all other dates get the day-month
 * pattern. formatTime gives only the time. The patterns are read from string resources with the
 * default locale when the formatter is built.
 */
package com.telsaria.taxi.mobile.driver.ui.news.adapter

import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.manager.TimeProvider
import com.telsaria.taxi.mobile.driver.core.utils.getString
import com.telsaria.taxi.mobile.driver.core.utils.isLastYear
import com.telsaria.taxi.mobile.driver.core.utils.isSameDay
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class NewsDateFormatter {

    /**
     * Patterns and locale are fixed at construction; a later locale change needs a new formatter.
     */
    private val lastYearFormatter = SimpleDateFormat(
        getString(R.string.common_date_format), Locale.getDefault()
    )
    private val dateFormatter = SimpleDateFormat(
        getString(R.string.common_date_month_format), Locale.getDefault()
    )
    private val timeFormatter = SimpleDateFormat(
        getString(R.string.common_time_format), Locale.getDefault()
    )

    /**
     * The last-year check comes first, so the full pattern wins over any other case; the day-month
     * pattern is the fallback.
     */
    fun formatDate(date: Date): String {
        val currentDate = TimeProvider.date
        return if (date.isLastYear(currentDate)) {
            lastYearFormatter.format(date)
        } else if (date.isSameDay(currentDate)) {
            getString(R.string.common_date_today)
        } else {
            dateFormatter.format(date)
        }
    }

    fun formatTime(date: Date): String = timeFormatter.format(date)
}
