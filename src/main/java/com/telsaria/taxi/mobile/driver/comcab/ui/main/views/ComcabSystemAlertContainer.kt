/*
 * Hosts the Bluetooth taximeter alert button alongside the other alert buttons of the base
 * container. enableBluetoothAlertButton builds the button, sizes it from its siblings'
 * notification state and stacks it below them. The button's listener then keeps the sizes of later
 * siblings in step as its own notification opens or closes. updateBluetoothButtonState forwards
 * sensor and connection state to the button, and disableBluetoothAlertButton removes it, so enable
 * has to run before the other two calls have any effect.
 */
package com.telsaria.taxi.mobile.driver.comcab.ui.main.views

import android.content.Context
import android.util.AttributeSet
import androidx.core.view.children
import com.telsaria.taxi.mobile.driver.comcab.repository.taximeter.ConnectionState
import com.telsaria.taxi.mobile.driver.core.location.SensorState
import com.telsaria.taxi.mobile.driver.core.utils.isFalse
import com.telsaria.taxi.mobile.driver.core.utils.dpToPx
import com.telsaria.taxi.mobile.driver.ui.main.views.SystemAlertButtonLayout
import com.telsaria.taxi.mobile.driver.ui.main.views.SystemAlertContainer

class ComcabSystemAlertContainer(
    context: Context,
    attrs: AttributeSet? = null
) : SystemAlertContainer(context, attrs) {

    /**
     * Generated once per container, so the listener can tell this button apart from its siblings
     * by id.
     */
    private val bluetoothAlertButtonId = generateViewId()
    /**
     * Null until the first enable, and the update call does nothing while it is null.
     */
    private var comcabAlertButtonLayout: ComcabSystemAlertButtonLayout? = null

    /**
     * Overrides the base container's child limit with three.
     */
    override val maxChildCount = 3

    fun enableBluetoothAlertButton() {
        // Full-size button only while no other alert shows its notification
        val initialButtonSize = if (children.all { (it as SystemAlertButtonLayout).ifShowNotification.isFalse() }) {
            // With no children yet, all() is vacuously true, so the first button gets the normal
            // size.
            alertButtonNormalSize
        } else {
            alertButtonSmallSize
        }
        // The top margin is 72 dp for each button already present, so with two siblings the new
        // button sits 144 dp down, below them.
        comcabAlertButtonLayout = ComcabSystemAlertButtonLayout(
            context = context,
            id = bluetoothAlertButtonId,
            size = initialButtonSize,
            topMargin = dpToPx(72 * childCount),
            orientationStart = orientationStart
        ).apply {
            onNotificationListener = (
                object : OnChangeNotificationStateListener {
                    override fun onShowNotification() {
                        if (this@ComcabSystemAlertContainer.childCount > 1) {
                            for (i in 0 until this@ComcabSystemAlertContainer.childCount) {
                                val child = this@ComcabSystemAlertContainer.getChildAt(i) as SystemAlertButtonLayout
                                if (child.id != id && child.ifShowNotification) {
                                    // Other open notifications are closed without animation, so
                                    // only this button's notification stays shown.
                                    child.closeNotificationLayout(animate = false)
                                }
                            }
                            // Only buttons after this one in child order are shrunk; earlier ones
                            // keep their size.
                            for (i in this@ComcabSystemAlertContainer.indexOfChild(this@apply) + 1 until this@ComcabSystemAlertContainer.childCount) {
                                (this@ComcabSystemAlertContainer.getChildAt(i) as SystemAlertButtonLayout).resizeAlertButton(
                                    alertButtonNormalSize,
                                    alertButtonSmallSize,
                                    alertButtonNormalPadding,
                                    alertButtonSmallPadding
                                )
                            }
                        }
                    }

                    override fun onHideNotification() {
                        if (this@ComcabSystemAlertContainer.childCount > 1) {
                            // Same range as on show, but sizes and paddings are passed in reverse
                            // order, so those buttons go back to normal size.
                            for (i in this@ComcabSystemAlertContainer.indexOfChild(this@apply) + 1 until this@ComcabSystemAlertContainer.childCount) {
                                (this@ComcabSystemAlertContainer.getChildAt(i) as SystemAlertButtonLayout).resizeAlertButton(
                                    alertButtonSmallSize,
                                    alertButtonNormalSize,
                                    alertButtonSmallPadding,
                                    alertButtonNormalPadding
                                )
                            }
                        }
                    }
                }
            )
        }

        addView(comcabAlertButtonLayout)
    }

    fun updateBluetoothButtonState(sensorState: SensorState, connectionState: ConnectionState) {
        comcabAlertButtonLayout?.updateAlertButtonState(
            sensorState, connectionState
        )
    }

    fun disableBluetoothAlertButton() {
        // The field keeps its reference after removal until the next enable replaces it.
        removeView(comcabAlertButtonLayout)
    }
}
