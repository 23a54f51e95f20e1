/*
 * Displays the running price, distance and journey time of a trip from TaximeterData, in a plain
 * VIEW style or a WIDGET style with its own background, text colours and icon tints. The style
 * comes from the taximeterType XML attribute or from the secondary constructor, and
 * setTaximeterType applies it. update then fills or hides the price row and the distance/time row,
 * and updateSize rescales the three text fields by the stored widget scale.
 */
package com.telsaria.taxi.mobile.driver.ui.views

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.manager.PreferencesManager
import com.telsaria.taxi.mobile.driver.core.utils.getColor
import com.telsaria.taxi.mobile.driver.core.utils.getDistanceFormatWithMeasure
import com.telsaria.taxi.mobile.driver.core.utils.getString
import com.telsaria.taxi.mobile.driver.databinding.ViewTaximeterBinding
import com.telsaria.taxi.mobile.driver.db.data.TaximeterData

class TaximeterView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * inflate attaches the layout to this view and returns it, so bind finds the child views
     * inside it.
     */
    private val binding: ViewTaximeterBinding = ViewTaximeterBinding.bind(inflate(context, R.layout.view__taximeter, this))
    /**
     * If neither the attribute nor the secondary constructor sets a type, setTaximeterType never
     * runs and the inflated layout keeps its own colours.
     */
    private var taximeterType = TaximeterType.VIEW

    init {
        context.obtainStyledAttributes(attrs, R.styleable.TaximeterView, 0, 0).apply {
            if (hasValue(R.styleable.TaximeterView_taximeterType)) {
                // The attribute integer is used as the enum index, so 0 selects VIEW and 1 selects
                // WIDGET.
                setTaximeterType(TaximeterType.values()[getInt(R.styleable.TaximeterView_taximeterType, 0)])
            }
        }.recycle()
    }

    /**
     * Delegates to the primary constructor with null attrs, so no attribute is read, and then
     * applies the given type.
     */
    constructor(context: Context, taximeterType: TaximeterType) : this(context) {
        setTaximeterType(taximeterType)
    }

    private fun setTaximeterType(value: TaximeterType) {
        Logger.v("update taximeter view: state = $taximeterType")
        taximeterType = value
        when (value) {
            // VIEW only changes the background colour; text colours and icon tints are left as
            // they are.
            TaximeterType.VIEW -> {
                setBackgroundColor(getColor(R.color.taximeter_view_bg))
            }
            TaximeterType.WIDGET -> {
                setBackgroundResource(R.drawable.shape__taximeter_widget_default)
                binding.price.apply {
                    setTextColor(getColor(R.color.taximeter_widget_text_color))
                }
                binding.distance.apply {
                    setTextColor(getColor(R.color.taximeter_widget_text_color))
                }
                binding.time.apply {
                    setTextColor(getColor(R.color.taximeter_widget_text_color))
                }
                binding.paymentImage.apply {
                    imageTintList = ColorStateList.valueOf(getColor(R.color.taximeter_widget_icon_tint))
                }
                binding.distanceImage.apply {
                    imageTintList = ColorStateList.valueOf(getColor(R.color.taximeter_widget_icon_tint))
                }
                binding.timeImage.apply {
                    imageTintList = ColorStateList.valueOf(getColor(R.color.taximeter_widget_icon_tint))
                }
                binding.horizontalDivider.apply {
                    setBackgroundColor(getColor(R.color.taximeter_widget_divider_color))
                }
                binding.vertDivider.apply {
                    setBackgroundColor(getColor(R.color.taximeter_widget_divider_color))
                }
            }
        }
    }

    enum class TaximeterType {
        VIEW,
        WIDGET
    }

    /**
     * Null data leaves every field as it was.
     */
    fun update(data: TaximeterData?) {
        data?.apply {

            if (price == null) {
                binding.priceGroup.visibility = View.GONE
            } else {
                binding.priceGroup.visibility = View.VISIBLE
                binding.price.text = price
            }

            // The bottom row is hidden only when both values are missing; if just one is missing,
            // its field shows the N/A string.
            if (distance == null && journeyTime == null) {
                binding.bottomDetailsGroup.visibility = View.GONE
            } else {
                binding.bottomDetailsGroup.visibility = View.VISIBLE

                if (distance != null) {
                    binding.distance.text = distance.getDistanceFormatWithMeasure()
                } else {
                    binding.distance.text = getString(R.string.common_na)
                }
                binding.time.text = if (journeyTime != null) {
                    // The journey time is split by 60 into two numbers for the format string, e.g.
                    // 125 gives 2 and 5.
                    context.getString(R.string.common_time, journeyTime / 60, journeyTime % 60)
                } else {
                    context.getString(R.string.common_na)
                }
            }
        }
    }

    /**
     * The scale is not applied at construction; callers must invoke this after the setting
     * changes.
     */
    fun updateSize() {
        val scale = PreferencesManager.AppSettings.Display.taximeterWidgetScale

        // getDimension already returns pixels, so the size is set in PX units to avoid a second
        // density scaling; a scale of 1.5 makes the text 1.5 times its dimension.
        binding.price.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.view_textSize_24) * scale)
        binding.distance.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.view_textSize_18) * scale)
        binding.time.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.view_textSize_18) * scale)

    }

}
