/*
 * A compound button that pairs an optional icon with a text inside a ConstraintLayout on a
 * selector background. The init block inflates the layout, finds both children and then applies
 * XML attributes through the same public setters that callers use later, so both paths behave
 * alike. One padding value from setInnerPadding sets the margins of both children.
 */
package com.telsaria.taxi.mobile.driver.ui.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.utils.dpToPx
import kotlin.math.roundToInt

class ButtonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val textView: AppCompatTextView
    private val iconImageView: ImageView

    init {
        inflate(context, R.layout.view__button, this)
        setBackgroundResource(R.drawable.selector__dialog_button)

        textView = findViewById(R.id.buttonView_textView)!!
        iconImageView = findViewById(R.id.buttonView_iconImageView)!!

        // Reading through the theme lets a style from defStyleAttr supply values too, and the
        // array has to be recycled after the last read.
        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.ButtonView, defStyleAttr, 0)
        typedArray.getDrawable(R.styleable.ButtonView_drawable)?.let(::setIconDrawable)
        // The icon always gets a tint here, green unless the XML sets one, so only
        // setIconColorFilter(null) removes it.
        setIconColorFilter(typedArray.getColor(R.styleable.ButtonView_drawableTint, ContextCompat.getColor(context, R.color.primary_color_green)))
        setText(typedArray.getString(R.styleable.ButtonView_text))
        // The padding defaults to 20 dp through dpToPx and is rounded to whole pixels, for example
        // 52.5 px becomes 53.
        setInnerPadding(typedArray.getDimension(R.styleable.ButtonView_innerPadding, dpToPx(20f)).roundToInt())
        typedArray.recycle()
    }

    fun setIconDrawable(@DrawableRes iconResId: Int) {
        setIconDrawable(ContextCompat.getDrawable(context, iconResId))
    }

    /**
     * A null drawable hides the icon with GONE, so it takes no space, and the previous image stays
     * on the ImageView until a non-null drawable replaces it.
     */
    fun setIconDrawable(drawable: Drawable?) {
        if (drawable == null) {
            iconImageView.visibility = GONE
        } else {
            iconImageView.visibility = VISIBLE
            iconImageView.setImageDrawable(drawable)
        }
    }

    fun setIconColorFilter(@ColorInt color: Int?) {
        if (color == null) {
            iconImageView.clearColorFilter()
        } else {
            iconImageView.setColorFilter(color)
        }
    }

    fun setTextColor(@ColorRes resId: Int) {
        textView.setTextColor(ContextCompat.getColor(context, resId))
    }

    fun setTextResolvedColor(@ColorInt resolvedColor: Int) {
        textView.setTextColor(resolvedColor)
    }

    fun setTextSize(size: Float) {
        textView.textSize = size
    }

    fun setText(text: CharSequence?) {
        textView.text = text
    }

    fun setText(@StringRes textResId: Int, vararg formatArgs: Any) {
        textView.text = resources.getString(textResId, *formatArgs)
    }

    /**
     * The margins are written before the ConstraintSet clone so that the clone captures them.
     * applyTo writes every cloned child's parameters back, so cloning first would restore the old
     * margins.
     */
    fun setInnerPadding(padding: Int) {
        val textViewParams = textView.layoutParams as ViewGroup.MarginLayoutParams
        textViewParams.apply {
            topMargin = padding
            bottomMargin = padding
            marginEnd = padding
        }
        textView.requestLayout()

        val iconParams = iconImageView.layoutParams as ViewGroup.MarginLayoutParams
        iconParams.marginStart = padding
        iconImageView.requestLayout()

        // Keeps the text's start margin when the icon is hidden
        ConstraintSet().apply {
            clone(this@ButtonView)
            setGoneMargin(textView.id, ConstraintSet.START, padding)
            applyTo(this@ButtonView)
        }
    }
}
