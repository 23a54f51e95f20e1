/*
 * A horizontal row with a negative and a positive ButtonView split by a divider view. The init
 * block inflates the layout, finds the three children and applies XML attributes by calling its
 * own setters, which mostly forward to the matching ButtonView. Texts, icons, tints, colours,
 * clicks and enabled state are set per button, while padding and text size go to both. The divider
 * is shared, so showing or hiding either button also toggles it.
 */
package com.telsaria.taxi.mobile.driver.ui.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.utils.dpToPx
import com.telsaria.taxi.mobile.driver.core.utils.onSingleClick
import kotlin.math.roundToInt

class ButtonsConfirmView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val negativeButton: ButtonView
    private val positiveButton: ButtonView
    private val delimeterView: View

    init {
        orientation = HORIZONTAL
        inflate(context, R.layout.view__buttons_confirm, this)
        setBackgroundColor(ContextCompat.getColor(context, R.color.dialog_base_buttons))

        negativeButton = findViewById(R.id.saveButtonView)!!
        positiveButton = findViewById(R.id.buttonsConfirmView_positiveButtonView)!!
        delimeterView = findViewById(R.id.buttonsConfirmView_delimiterView)!!

        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.ButtonsConfirmView, defStyleAttr, 0)
        // getType returns TYPE_NULL when the attribute is absent. Texts and icons are therefore
        // only set when the XML supplies them, and otherwise whatever the inflated layout holds
        // stays.
        if (typedArray.getType(R.styleable.ButtonsConfirmView_positiveText) != TypedValue.TYPE_NULL) {
            setPositiveText(typedArray.getString(R.styleable.ButtonsConfirmView_positiveText))
        }

        if (typedArray.getType(R.styleable.ButtonsConfirmView_negativeText) != TypedValue.TYPE_NULL) {
            setNegativeText(typedArray.getString(R.styleable.ButtonsConfirmView_negativeText))
        }

        if (typedArray.getType(R.styleable.ButtonsConfirmView_positiveIcon) != TypedValue.TYPE_NULL) {
            setPositiveIcon(typedArray.getDrawable(R.styleable.ButtonsConfirmView_positiveIcon))
        }

        if (typedArray.getType(R.styleable.ButtonsConfirmView_negativeIcon) != TypedValue.TYPE_NULL) {
            setNegativeIcon(typedArray.getDrawable(R.styleable.ButtonsConfirmView_negativeIcon))
        }

        // Tints and text colours, unlike texts and icons, are always applied and fall back to
        // colour resources when the attribute is missing. This replaces ButtonView's own green
        // tint default.
        setPositiveIconColorFilter(typedArray.getColor(R.styleable.ButtonsConfirmView_positiveIconTint, ContextCompat.getColor(context, R.color.dialog_base_buttons_positive_icon)))
        setNegativeIconColorFilter(typedArray.getColor(R.styleable.ButtonsConfirmView_negativeIconTint, ContextCompat.getColor(context, R.color.dialog_base_buttons_negative_icon)))
        setPositiveTextColor(typedArray.getColor(R.styleable.ButtonsConfirmView_positiveTextColor, ContextCompat.getColor(context, R.color.primary_text)))
        setNegativeTextResolvedColor(typedArray.getColor(R.styleable.ButtonsConfirmView_negativeTextColor, ContextCompat.getColor(context, R.color.primary_text)))

        // This uses the same 20 dp default as ButtonView and applies it to both buttons.
        setInnerPadding(typedArray.getDimension(R.styleable.ButtonsConfirmView_innerPadding, dpToPx(20f)).roundToInt())
        typedArray.recycle()
    }

    /**
     * The callback is always handed negativeButton as its View, whatever onSingleClick passes to
     * its own lambda.
     */
    fun onNegativeClick(onClick: (View) -> Unit) {
        negativeButton.onSingleClick { onClick(negativeButton) }
    }

    fun onPositiveClick(onClick: (View) -> Unit) {
        positiveButton.onSingleClick { onClick(positiveButton) }
    }

    fun setPositiveIcon(@DrawableRes iconResId: Int) {
        positiveButton.setIconDrawable(iconResId)
    }

    fun setPositiveIcon(icon: Drawable?) {
        positiveButton.setIconDrawable(icon)
    }

    fun setPositiveIconColorFilter(@ColorInt color: Int?) {
        positiveButton.setIconColorFilter(color)
    }

    fun setNegativeIcon(@DrawableRes iconResId: Int) {
        negativeButton.setIconDrawable(iconResId)
    }

    fun setNegativeIcon(icon: Drawable?) {
        negativeButton.setIconDrawable(icon)
    }

    /**
     * Unlike setPositiveIconColorFilter, this takes a non-null colour, so the negative tint is
     * cleared with setupNegativeButton { setIconColorFilter(null) }.
     */
    fun setNegativeIconColorFilter(@ColorInt color: Int) {
        negativeButton.setIconColorFilter(color)
    }

    /**
     * Both text colour setters here take a resolved colour int, not a resource id. For a resource,
     * call ButtonView.setTextColor through setupPositiveButton.
     */
    fun setPositiveTextColor(@ColorInt resolvedColor: Int) {
        positiveButton.setTextResolvedColor(resolvedColor)
    }

    fun setNegativeTextResolvedColor(@ColorInt resolvedColor: Int) {
        negativeButton.setTextResolvedColor(resolvedColor)
    }

    fun setPositiveText(text: CharSequence?) {
        positiveButton.setText(text)
    }

    fun setPositiveText(@StringRes textResId: Int, vararg formatArgs: Any) {
        positiveButton.setText(textResId, *formatArgs)
    }

    fun setNegativeText(text: CharSequence?) {
        negativeButton.setText(text)
    }

    fun setNegativeText(@StringRes textResId: Int, vararg formatArgs: Any) {
        negativeButton.setText(textResId, *formatArgs)
    }

    fun setInnerPadding(padding: Int) {
        positiveButton.setInnerPadding(padding)
        negativeButton.setInnerPadding(padding)
    }

    fun setTextSize(size: Float) {
        positiveButton.setTextSize(size)
        negativeButton.setTextSize(size)
    }

    /**
     * The divider belongs to both buttons. After hidePositiveButton, calling showNegativeButton
     * makes the divider visible again even though the positive button stays hidden.
     */
    fun hidePositiveButton() {
        delimeterView.visibility = GONE
        positiveButton.visibility = GONE
    }

    fun hideNegativeButton() {
        delimeterView.visibility = GONE
        negativeButton.visibility = GONE
    }

    fun showNegativeButton() {
        delimeterView.visibility = VISIBLE
        negativeButton.visibility = VISIBLE
    }

    fun showPositiveButton() {
        delimeterView.visibility = VISIBLE
        positiveButton.visibility = VISIBLE
    }

    /**
     * Runs the block with the ButtonView as receiver, which reaches setters this class doesn't
     * forward, such as the text size or padding of one button only.
     */
    fun setupPositiveButton(block: ButtonView.() -> Unit) {
        positiveButton.block()
    }

    fun setupNegativeButton(block: ButtonView.() -> Unit) {
        negativeButton.block()
    }

    /**
     * A disabled button is also dimmed to 40% opacity, and enabling it restores full opacity.
     */
    fun setPositiveButtonEnabled(isEnabled: Boolean) {
        positiveButton.alpha = if (isEnabled) 1.0f else 0.4f
        positiveButton.isEnabled = isEnabled
    }

    fun setNegativeButtonEnabled(isEnabled: Boolean) {
        negativeButton.alpha = if (isEnabled) 1.0f else 0.4f
        negativeButton.isEnabled = isEnabled
    }

    /**
     * Only the negative button changes, and the divider keeps its current visibility, unlike
     * hideNegativeButton and showNegativeButton.
     */
    fun setNegativeButtonVisible(isVisible: Boolean) {
        negativeButton.visibility = if (isVisible) VISIBLE else GONE
    }
}
