/*
 * Shows a settings row with a label beside a radio-button image, styled from SettingsRadioButton
 * XML attributes. The init block inflates the layout, reads the text, the text color and the empty
 * and checked tints, then applies the empty tint. From then on, assigning isChecked changes the
 * image, the tint and the label's weight together. The text property replaces whatever label came
 * from XML.
 */
package com.telsaria.taxi.mobile.driver.ui.settings.views

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.telsaria.taxi.mobile.driver.R

class SettingsRadioButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val textView: TextView
    private val radioButton: AppCompatImageView
    private var textColor: Int? = null
    private var emptyTint: Int? = null
    private var checkedTint: Int? = null

    /**
     * The setter relies on the tints read in init, so it is only usable after construction
     * completes.
     */
    var isChecked: Boolean = false
        set(value) {
            field = value
            radioButton.setImageResource(
                when {
                    value -> R.drawable.ic_login_radio_button_selected
                    else -> R.drawable.ic_login_radio_button_empty
                }
            )
            radioButton.setColorFilter(
                when {
                    // The when picks the nullable tint field, and !! is applied to whichever one
                    // was chosen.
                    value -> checkedTint
                    else -> emptyTint
                }!!,
                PorterDuff.Mode.SRC_IN
            )
            // A null typeface keeps the current font family and changes only its style: bold when
            // selected, normal otherwise.
            textView.setTypeface(null, if (value) Typeface.BOLD else Typeface.NORMAL)
        }

    var text: String? = null
        set(value) {
            field = value
            textView.text = value
        }

    init {
        inflate(context, R.layout.view__settings_radio_button, this)
        textView = findViewById(R.id.settingsRadioButton_textView)!!
        radioButton = findViewById(R.id.settingsRadioButton_radioButton)!!

        context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.SettingsRadioButton,
            defStyleAttr,
            0
        ).apply {
            // The label from the layout is replaced only when the attribute is present.
            getString(R.styleable.SettingsRadioButton_text)?.let { textView.text = it }
            textColor = getColor(
                R.styleable.SettingsRadioButton_textColor,
                ContextCompat.getColor(context, R.color.primary_white_text)
            )

            textView.setTextColor(textColor!!)
            // Both tints default to plain white, unlike the text color, which defaults to
            // primary_white_text.
            emptyTint = getColor(
                R.styleable.SettingsRadioButton_emptyTint,
                ContextCompat.getColor(context, R.color.white)
            )
            radioButton.setColorFilter(emptyTint!!, PorterDuff.Mode.SRC_IN)
            checkedTint = getColor(
                R.styleable.SettingsRadioButton_checkedTint,
                ContextCompat.getColor(context, R.color.white)
            )
            // The TypedArray is released here, after all four values have been copied into fields
            // and views.
            recycle()
        }
    }
}
