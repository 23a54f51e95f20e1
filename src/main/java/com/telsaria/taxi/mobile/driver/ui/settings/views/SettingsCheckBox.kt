/*
 * Builds a settings row from a text label and a checkbox image, configured from SettingsCheckBox
 * XML attributes for text, text color and the tints of the empty and checked states. The init
 * block inflates the layout, finds both child views and reads the attributes. After that,
 * assigning isChecked swaps the drawable and applies the matching tint. The observer dereferences
 * both tint fields, so they must be set before isChecked is first assigned, and init sets them.
 */
package com.telsaria.taxi.mobile.driver.ui.settings.views

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.telsaria.taxi.mobile.driver.R
import kotlin.properties.Delegates

class SettingsCheckBox @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var textView: TextView
    /**
     * Assigned in init before anything reads it.
     */
    internal lateinit var checkBoxImageView: AppCompatImageView
    var checkBoxTint: Int? = null
    var checkBoxCheckedTint: Int? = null

    /**
     * The initial false value does not call the observer. It runs on each later assignment,
     * including one that repeats the current value.
     */
    var isChecked: Boolean by Delegates.observable(false) { _, _, checked ->
        if (checked) {
            checkBoxImageView.setImageResource(R.drawable.ic_systems_check_box_check)
            checkBoxImageView.setColorFilter(checkBoxCheckedTint!!, PorterDuff.Mode.SRC_IN)
        } else {
            checkBoxImageView.setImageResource(R.drawable.ic_systems_check_box_empty)
            checkBoxImageView.setColorFilter(checkBoxTint!!, PorterDuff.Mode.SRC_IN)
        }
    }

    init {
        inflate(context, R.layout.view__settings_check_box, this)
        setBackgroundResource(R.drawable.selector__settings_menu_item)
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        textView = findViewById(R.id.systemSettingsCheckBox_textView)!!
        checkBoxImageView = findViewById(R.id.systemSettingsCheckBox_checkBoxImageView)!!

        // The attributes are resolved against the context theme. Each color falls back to
        // primary_white_text when the attribute is missing.
        context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.SettingsCheckBox,
            defStyleAttr,
            0
        ).apply {
            textView.run {
                text = getString(R.styleable.SettingsCheckBox_text)
                setTextColor(
                    getColor(
                        R.styleable.SettingsCheckBox_textColor,
                        ContextCompat.getColor(context, R.color.primary_white_text)
                    )
                )
            }

            val unchecked = getColor(
                R.styleable.SettingsCheckBox_emptyTint,
                ContextCompat.getColor(context, R.color.primary_white_text)
            )
            // Until isChecked is first assigned, the image shows this unchecked tint over whatever
            // drawable the layout supplies.
            checkBoxImageView.setColorFilter(unchecked)
            checkBoxTint = unchecked
            checkBoxCheckedTint = getColor(
                R.styleable.SettingsCheckBox_checkedTint,
                ContextCompat.getColor(context, R.color.primary_white_text)
            )
            // The TypedArray must be recycled once all values are read, and no value may be read
            // from it after this.
            recycle()
        }
    }
}
