/*
 * Changes how a TextView looks and behaves: a focus listener, a gradient paint, clickable links, a
 * bold substring and a text size taken from a dimension resource. Each extension acts directly on
 * the view it is called on, replacing its text, shader or movement method.
 */
package com.telsaria.taxi.mobile.driver.core.utils

import android.graphics.Rect
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.StyleSpan
import android.text.util.Linkify
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.annotation.DimenRes

/**
 * Sets action to `setOnFocusChangeListener` when the `focused` property of the View is changed.
 * @param block: the action block that will be run on the view's focus change.
 */
fun TextView.onFocusChange(block: (view: View, isFocused: Boolean) -> Unit) {
    this.setOnFocusChangeListener(block)
}

fun TextView.paintTextWithGradient(avgLengthText: String) {
    val bounds = Rect()
    paint.getTextBounds(avgLengthText, 0, avgLengthText.length, bounds)
    // The shader covers a square centered on the view, with a half-side equal to the larger text
    // bound. Text bounds of 120x30 on a 400x100 view give (80,-70) to (320,170).
    val xOffset = bounds.width().coerceAtLeast(bounds.height())

    paint.shader = createPrimaryTextShader(
            context,
            width / 2f - xOffset, height / 2f - xOffset,
            width / 2f + xOffset, height / 2f + xOffset
    )
}

fun TextView.processLinks() {
    Linkify.addLinks(this, Linkify.WEB_URLS or Linkify.EMAIL_ADDRESSES or Linkify.PHONE_NUMBERS)
    // Without LinkMovementMethod the link spans are drawn but taps do not reach them.
    movementMethod = LinkMovementMethod.getInstance()
}

fun TextView.setBoldText(boldText: String, fullText: String) {
    val spannableFullText = SpannableStringBuilder(fullText)
    val boldStyle = StyleSpan(Typeface.BOLD)
    spannableFullText.setSpan(boldStyle,
            fullText.indexOf(boldText), fullText.indexOf(boldText) + boldText.length,
            SpannableStringBuilder.SPAN_INCLUSIVE_INCLUSIVE)

    text = spannableFullText
}

fun TextView.setTextSize(@DimenRes dimenResId: Int) {
    // getDimension already returns pixels, so the PX unit keeps the size from being scaled a
    // second time.
    setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(dimenResId))
}
