/*
 * Date helpers that work on calendar days in the default time zone, plus two UI helpers for month
 * names and date picker dividers. Day comparisons go through toCalendar or startOfDay. Each call
 * builds a new Calendar, so no Calendar state is shared between calls.
 */
package com.telsaria.taxi.mobile.driver.core.utils

import android.graphics.drawable.ColorDrawable
import android.widget.DatePicker
import android.widget.NumberPicker
import androidx.core.content.ContextCompat
import androidx.core.view.children
import android.view.ViewGroup
import com.telsaria.taxi.mobile.driver.R
import java.text.DateFormatSymbols
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.ceil

/**
 * Builds a new Calendar per call in the default time zone, so callers may change the result
 * freely.
 */
private fun Date.toCalendar(): Calendar = Calendar.getInstance().also { it.time = this }

/**
 * Truncates to midnight by zeroing every field below the day, so comparing two results compares
 * days only.
 */
private fun startOfDay(date: Date): Calendar = date.toCalendar().apply {
    set(Calendar.HOUR_OF_DAY, 0)
    set(Calendar.MINUTE, 0)
    set(Calendar.SECOND, 0)
    set(Calendar.MILLISECOND, 0)
}

/**
 * Same calendar day in the default time zone.
 */
@JvmName("isSameDayOf")
fun isSameDay(first: Date, second: Date): Boolean {
    val a = first.toCalendar()
    val b = second.toCalendar()
    // DAY_OF_YEAR alone would match the same date in different years, hence the YEAR check.
    return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR)
}

fun Date.isSameDay(other: Date): Boolean = isSameDay(this, other)

/**
 * True when this date falls on an earlier calendar day than the other; the time of day is
 * ignored.
 */
fun Date.isBeforeDay(other: Date): Boolean = startOfDay(this).before(startOfDay(other))

/**
 * True when this date lies in a year before the year of the current date.
 */
fun Date.isLastYear(currentDate: Date): Boolean =
    toCalendar().get(Calendar.YEAR) < currentDate.toCalendar().get(Calendar.YEAR)

/**
 * Adds milliseconds to the epoch time, so the result is a fixed span later whatever
 * daylight-saving changes fall in between.
 */
fun Date.plusSeconds(seconds: Int): Date = Date(time + TimeUnit.SECONDS.toMillis(seconds.toLong()))

fun Date.minusHours(hours: Int): Date = Date(time - TimeUnit.HOURS.toMillis(hours.toLong()))

/**
 * Whole hours from the start of the first of the last [days] calendar days up to the date, rounded
 * up; one day gives the hours since midnight, for example 15 at 14:20.
 */
fun numberOfHoursBetweenDays(date: Date, days: Int): Int {
    // For days of 0 or less, the coercion keeps today's midnight, the same as days = 1. For days =
    // 3 at 14:20, the start moves back two days, giving 48 plus 14.33 hours, rounded up to 63.
    val start = startOfDay(date).apply { add(Calendar.DAY_OF_YEAR, -(days - 1).coerceAtLeast(0)) }
    val millis = date.time - start.timeInMillis
    // coerceAtLeast(1) makes exactly midnight, where the span is 0, count as one hour.
    return ceil(millis.toDouble() / TimeUnit.HOURS.toMillis(1)).toInt().coerceAtLeast(1)
}

/**
 * The current year without the century, for example 25 in 2025.
 */
fun getCurrent2DigitsYear(): Int = Calendar.getInstance().get(Calendar.YEAR) % 100

/**
 * The twelve month names in the stand-alone form of the default locale, January first.
 */
fun standAloneMonths(locale: Locale = Locale.getDefault()): Array<String> {
    // From API 24, ICU supplies the stand-alone month forms, which in some languages differ from
    // the forms used inside a date. The older path returns the forms used inside a date.
    val names = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
        android.icu.text.DateFormatSymbols.getInstance(locale).getMonths(
            android.icu.text.DateFormatSymbols.STANDALONE,
            android.icu.text.DateFormatSymbols.WIDE
        )
    } else {
        DateFormatSymbols.getInstance(locale).months
    }
    // take(12) drops the thirteenth entry the month arrays can hold. The first letter is
    // title-cased by the locale's rules.
    return names.take(12).map { name -> name.replaceFirstChar { it.titlecase(locale) } }.toTypedArray()
}

/**
 * Paints the selection dividers of a spinner-mode date picker in the primary colour. The divider
 * field is not public API; where it cannot be reached the default divider stays.
 */
fun DatePicker.setDatePickerDividerColor() {
    val color = ContextCompat.getColor(context, R.color.primary_color)
    // Recurses through nested groups because the NumberPickers sit inside layouts within the
    // picker.
    fun paint(group: ViewGroup) {
        group.children.forEach { child ->
            when (child) {
                is NumberPicker -> runCatching {
                    NumberPicker::class.java.getDeclaredField("mSelectionDivider").apply {
                        isAccessible = true
                        set(child, ColorDrawable(color))
                    }
                    // invalidate makes the picker redraw with the new divider.
                    child.invalidate()
                }
                is ViewGroup -> paint(child)
            }
        }
    }
    paint(this)
}
