/*
 * Builds styled or formatted text from strings: parsing HTML, title-casing, detecting tag-like
 * markup, formatting a distance with the configured unit, and background highlighting. The String
 * highlight wraps itself in a SpannableStringBuilder and hands off to the Spannable version, which
 * changes and returns its receiver.
 */
package com.telsaria.taxi.mobile.driver.core.utils

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.BackgroundColorSpan
import androidx.annotation.ColorInt
import androidx.core.text.HtmlCompat
import com.telsaria.taxi.mobile.driver.App
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.manager.PreferencesManager
import java.util.Locale

inline fun String.asHTML(): Spanned {
    return HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY)
}

fun String.capitalizeWord(): String {
    return if (this.length > 0) this.replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() } else this
}

/**
 * Splitting on single spaces keeps runs of spaces because the empty pieces are joined back, so
 * "hello  world" becomes "Hello  World".
 */
inline fun String.capitalizeWords(): String {
    return this
            .split(" ")
            .joinToString(" ") { word -> word.capitalizeWord() }
}

fun containsHTML(source: String): Boolean {

    // Matches a '<', then quoted strings or any characters other than quotes and '>', then a '>',
    // so "1 < 2" does not match and "a <b>" does.
    val regex = """<("[^"]*"|'[^']*'|[^'">])*>"""
    return Regex(regex).containsMatchIn(source)
}

inline fun getDistanceFormatWithMeasure(distance: Double?): String {
    return App.instance.getString(R.string.common_distance_format_with_measure)
            .format(distance, PreferencesManager.Common.Remote.Settings.distanceMeasurement)
}

/**
 * The rename is needed because this extension and the top-level function would otherwise compile
 * to the same static method taking a Double.
 */
@JvmName("distanceFormatWithMeasure")
fun Double?.getDistanceFormatWithMeasure(): String = getDistanceFormatWithMeasure(this)

inline fun String.highlightText(@ColorInt color: Int, highlightedPart: String): CharSequence {
    return SpannableStringBuilder(this)
            .highlightText(color, highlightedPart)
}

fun Spannable.highlightText(@ColorInt color: Int, highlightedPart: String): CharSequence {
    if (highlightedPart.isNotEmpty()) {
        val locale = Locale.getDefault()
        val firstChar = highlightedPart.lowercase(locale)
        // The search ignores case and finds only the first occurrence: "Main Street" with "street"
        // highlights indexes 5 to 11.
        val indexStart = this.toString().lowercase(locale).indexOf(firstChar)
        if (indexStart != -1) {
            val indexEnd = indexStart + highlightedPart.length
            this.setSpan(BackgroundColorSpan(color), indexStart, indexEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
    return this
}
