/*
 * A vertical block that shows a job's special instructions as one bold text line above a divider.
 * The text view and the divider are built in code, not inflated, and updateViews replaces the
 * whole text on each call.
 */
package com.telsaria.taxi.mobile.driver.ui.job.details.views

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.utils.dpToPx
import com.telsaria.taxi.mobile.driver.db.data.SpecialInstruction
import kotlin.math.roundToInt

class SpecialInstructionsView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
    }

    private val textView = AppCompatTextView(context).apply {
        setTextColor(ContextCompat.getColor(context, R.color.job_details_special_instructions_fragment_text_color))
        typeface = Typeface.DEFAULT_BOLD
        textDirection = View.TEXT_DIRECTION_LOCALE
        setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.view_textSize_16))
    }

    init {
        // 16 dp rounded to whole pixels; the bottom margin is 0, so the divider sits directly
        // under the text.
        val margins = 16f.dpToPx().roundToInt()
        addView(textView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
            setMargins(margins, margins, margins, 0)
        })
        addView(JobDetailsDividerView(context), LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    /**
     * Each instruction becomes the format string filled with its name and value, or just its name
     * when value is null, and the delimiter follows every entry but the last. For example, [A with
     * value 2, B with null] gives format(A, 2) + delimiter + B, and an empty list gives empty
     * text.
     */
    fun updateViews(instructions: List<SpecialInstruction>) {
        textView.text = instructions.mapIndexed { index, instruction ->
            instruction.run {
                value?.let { resources.getString(R.string.jobDetails_specialInstructionFormat, name, it) } ?: name
            } + if (index != instructions.lastIndex) {
                resources.getString(R.string.jobDetails_specialInstructionDelimiter)
            } else {
                ""
            }
        }.joinToString(separator = "")
    }
}
