/*
 * Keeps a column of alert buttons, one for each service whose state is not ON, with GPS as type 0
 * and network as type 1, each slot 72 dp below the last. updateAlertButton is the single entry
 * point: a non-ON state adds a SystemAlertButtonLayout or recolours the existing one, while ON
 * removes the button and restacks the rest. Each new button gets a listener through which the
 * container closes other open notifications and resizes the buttons below the one that changed.
 */
package com.telsaria.taxi.mobile.driver.ui.main.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.view.children
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.location.SensorState
import com.telsaria.taxi.mobile.driver.core.utils.dpToPx
import com.telsaria.taxi.mobile.driver.core.utils.isFalse

open class SystemAlertContainer(context: Context, attrs: AttributeSet? = null) :
    RelativeLayout(context, attrs) {

    /**
     * Ids are generated once per container so that findViewById can find each service's button
     * later.
     */
    private val gpsAlertButtonId = View.generateViewId()
    private val networkAlertButtonId = View.generateViewId()

    /**
     * Sizes and paddings handed to SystemAlertButtonLayout: the normal pair while no notification
     * is showing, the small pair otherwise.
     */
    val alertButtonNormalSize = 56
    val alertButtonSmallSize = 40
    val alertButtonNormalPadding = 16
    val alertButtonSmallPadding = 12

    open val maxChildCount = 2

    var orientationStart: Boolean = true

    init {
        val typeArray =
            context.theme.obtainStyledAttributes(attrs, R.styleable.MapSystemAlertContainer, 0, 0)
        // Value 0, which is also the default when the attribute is unset, keeps orientationStart
        // true; 1 makes it false; any other value leaves it true.
        when (typeArray.getInt(R.styleable.MapSystemAlertContainer_orientation, 0)) {
            0 -> {
                orientationStart = true
            }
            1 -> {
                orientationStart = false
            }
        }
        typeArray.recycle()
    }

    open fun getButtonIdByType(serviceType: Int): Int =
        when (serviceType) {
            0 -> gpsAlertButtonId
            1 -> networkAlertButtonId
            else -> 0
        }

    fun updateAlertButton(serviceType: Int, state: SensorState) {
        val id = getButtonIdByType(serviceType)
        val layout = findViewById<SystemAlertButtonLayout>(id)
        // If there is no button for this type, an ON state does nothing.
        if (state == SensorState.ON) {
            // removeView and the restack run inside the callback passed to removeAlertButton, not
            // straight away. Afterwards the remaining buttons sit at 0, 72, 144 dp and so on, in
            // child order.
            layout?.removeAlertButton {
                removeView(layout)
                // Restack the remaining buttons, 72 dp apart
                children.forEachIndexed { index, alertLayout ->
                    alertLayout.layoutParams = RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        topMargin = dpToPx(index * 72)
                    }
                }
            }
        } else {
            if (layout == null) {
                // A new button starts at normal size only if no existing button is showing a
                // notification. all on an empty container is true, so the first button always
                // starts at normal size.
                val buttonSize =
                    if (children.all { isFalse((it as SystemAlertButtonLayout).ifShowNotification) }) alertButtonNormalSize
                    else alertButtonSmallSize
                // Puts the new button in the next free slot; with two buttons already present it
                // sits at 144 dp.
                val topMargin =
                    dpToPx(childCount * 72)
                val button = SystemAlertButtonLayout(
                    context,
                    id,
                    serviceType,
                    state,
                    buttonSize,
                    topMargin,
                    orientationStart
                ).apply {
                    // With a single child there is nothing to close or resize, so both callbacks
                    // act only when more than one button exists.
                    onNotificationListener = object : OnChangeNotificationStateListener {
                        override fun onShowNotification() {
                            if (this@SystemAlertContainer.childCount > 1) {
                                for (i in 0 until this@SystemAlertContainer.childCount) {
                                    val other = this@SystemAlertContainer.getChildAt(i) as SystemAlertButtonLayout
                                    if (other.id != this@apply.id && other.ifShowNotification) {
                                        other.closeNotificationLayout(false)
                                    }
                                }
                                // Only the buttons after this one in child order are resized, with
                                // the normal values first; onHideNotification passes them in
                                // reverse.
                                for (i in this@SystemAlertContainer.indexOfChild(this@apply) + 1 until this@SystemAlertContainer.childCount) {
                                    this@SystemAlertContainer.getChildAt(i).apply {
                                        (this as SystemAlertButtonLayout).resizeAlertButton(
                                            alertButtonNormalSize,
                                            alertButtonSmallSize,
                                            alertButtonNormalPadding,
                                            alertButtonSmallPadding
                                        )
                                    }
                                }
                            }
                        }

                        override fun onHideNotification() {
                            if (this@SystemAlertContainer.childCount > 1) {
                                for (i in this@SystemAlertContainer.indexOfChild(this@apply) + 1 until this@SystemAlertContainer.childCount) {
                                    this@SystemAlertContainer.getChildAt(i).apply {
                                        (this as SystemAlertButtonLayout).resizeAlertButton(
                                            alertButtonSmallSize,
                                            alertButtonNormalSize,
                                            alertButtonSmallPadding,
                                            alertButtonNormalPadding
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
                addView(button)
            } else {
                // An existing button for this service is only recoloured for the new non-ON state.
                layout.updateAlertButtonColor(state)
            }
        }
    }

    interface OnChangeNotificationStateListener {

        fun onShowNotification()

        fun onHideNotification()
    }
}
