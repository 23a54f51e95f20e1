/*
 * Draws a stop marker: a character derived from the stop order, over a background chosen by order
 * type and by the SIMPLE or BORDER style, plus a pickup or dropoff icon. The style is read once
 * from the StopLabelView_type attribute during construction. After that, updateView can be called
 * repeatedly, with either a Stop or its order and type directly.
 */
package com.telsaria.taxi.mobile.driver.ui.job.details.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.db.data.Stop
import com.telsaria.taxi.mobile.driver.db.data.enums.StopType

class StopLabelView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    enum class Type {
        SIMPLE, BORDER
    }

    /**
     * Only the first character of the string resource is used, and it is read lazily on the first
     * updateView.
     */
    private val firstLetter: Char by lazy { resources.getString(R.string.stop_label_first_letter)[0] }

    private var type: Type = Type.SIMPLE

    init {
        View.inflate(context, R.layout.view__stop_label, this)
    }

    /**
     * Declared after the first init block, so the layout is already inflated when these lookups
     * run.
     */
    private val letterTextView: TextView = findViewById(R.id.stopLabelView_letterTextView)!!

    private val stopTypeImageView: ImageView = findViewById(R.id.stopLabelView_stopTypeImageView)!!

    init {
        val arr = context.obtainStyledAttributes(attrs, R.styleable.StopLabelView, 0, 0)
        if (arr.hasValue(R.styleable.StopLabelView_type)) {
            // The attribute's integer is used as an ordinal: 0 is SIMPLE, 1 is BORDER, and any
            // other value throws.
            type = Type.values()[arr.getInt(R.styleable.StopLabelView_type, 0)]
        }
        arr.recycle()
    }

    fun updateView(stop: Stop, stopOrderType: Stop.OrderType) {
        updateView(stop.order, stop.type, stopOrderType)
    }

    fun updateView(order: Int, stopType: StopType, stopOrderType: Stop.OrderType) {
        letterTextView.apply {
            // Char plus Int shifts the character by order code points. Order 0 shows the first
            // letter itself, and order 2 shows the character two places after it.
            text = (firstLetter + order).toString()
            setTextColor(ContextCompat.getColor(this.context, R.color.primary_white_text))
            setBackgroundResource(
                when (stopOrderType) {
                    Stop.OrderType.PASSED ->
                        if (type == Type.SIMPLE) R.drawable.shape__stop_label_passed_bg
                        else R.drawable.shape__stop_label_passed_border_bg
                    Stop.OrderType.CURRENT ->
                        if (type == Type.SIMPLE) R.drawable.shape__stop_label_current_bg
                        else R.drawable.shape__stop_label_current_border_bg
                    Stop.OrderType.FUTURE ->
                        if (type == Type.SIMPLE) R.drawable.shape__stop_label_future_bg
                        else R.drawable.shape__stop_label_future_border_bg
                }
            )
        }
        // Any stop type other than PICK_UP gets the dropoff icon.
        stopTypeImageView.setImageResource(
            if (stopType == StopType.PICK_UP) R.drawable.ic_stop_label_pickup
            else R.drawable.ic_stop_label_dropoff
        )
    }
}
