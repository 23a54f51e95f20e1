/*
 * Wraps a text view and a CountdownProgressView, inflated once through view binding directly into
 * this RelativeLayout. Optional XML attributes override the text, its size and the progress stroke
 * width. Countdown calls pass straight to the progress view, which owns the timer.
 */
package com.telsaria.taxi.mobile.driver.ui.views

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.utils.spToPx
import com.telsaria.taxi.mobile.driver.databinding.ViewCountdownProgressButtonBinding

/**
 * Кнопка с текстом, вокруг которой отрисовывается прогресс таймера
 */
class CountdownProgressButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : RelativeLayout(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Computed once, when the companion is first initialised, and read only as getDimension's
         * fallback after hasValue has already confirmed that the attribute is set.
         */
        private val defaultTextSize = spToPx(18f)
    }

    private val binding = ViewCountdownProgressButtonBinding.inflate(LayoutInflater.from(context), this)

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CountdownProgressButton, 0, 0)
        if (typedArray.hasValue(R.styleable.CountdownProgressButton_text)) {
            binding.countdownButtonTextView.text = typedArray.getString(R.styleable.CountdownProgressButton_text)
        }
        // getDimension returns pixels, so the unit must be COMPLEX_UNIT_PX. The default sp unit
        // would scale the size a second time.
        if (typedArray.hasValue(R.styleable.CountdownProgressButton_textSize)) {
            binding.countdownButtonTextView.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                typedArray.getDimension(R.styleable.CountdownProgressButton_textSize, defaultTextSize)
            )
        }
        if (typedArray.hasValue(R.styleable.CountdownProgressButton_strokeWidth)) {
            binding.countdownButtonProgressView.strokeWidth = typedArray.getDimension(
                R.styleable.CountdownProgressButton_strokeWidth,
                CountdownProgressView.strokeWidth
            )
        }
        typedArray.recycle()
    }

    /**
     * Both arguments go unchanged to CountdownProgressView.startCountdown, and this view keeps no
     * countdown state of its own.
     */
    fun startCountdown(initialTimeout: Int, leftTime: Int? = null) {
        binding.countdownButtonProgressView.startCountdown(initialTimeout, leftTime)
    }

    fun stopCountdown() {
        binding.countdownButtonProgressView.stopCountdown()
    }

    fun setText(resId: Int) {
        binding.countdownButtonTextView.setText(resId)
    }
}
