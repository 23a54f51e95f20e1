/*
 * A RelativeLayout that shows one round alert button for a sensor type (GPS or network) and, when
 * tapped, an expanding notification panel that explains the SensorState and can open the matching
 * system settings screen. Clicking the button adds the panel at child index 0 and grows it from
 * zero to its measured size. closeNotificationLayout shrinks the panel back and removes it. The
 * panel's presence under notificationLayoutId is the open/closed state that the click handler and
 * removeAlertButton check. Color, icon, texts and drawables all come from type and state through
 * open getters, so subclasses can swap them, and onNotificationListener hears each show and hide.
 */
package com.telsaria.taxi.mobile.driver.ui.main.views

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.location.SensorState
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.ui.SingleClickAdapter
import com.telsaria.taxi.mobile.driver.core.utils.dpToPx
import com.telsaria.taxi.mobile.driver.core.utils.openSettingsByAction
import kotlin.math.roundToInt

/**
 * There is no (Context, AttributeSet) constructor, so this view can only be built in code, never
 * inflated from XML; the lint warning for that is suppressed.
 */
@SuppressLint("ViewConstructor")
open class SystemAlertButtonLayout(
    context: Context,
    id: Int,
    private val type: Int,
    private var state: SensorState,
    private val size: Int,
    private val topMargin: Int,
    private val orientationStart: Boolean = true
) : RelativeLayout(context) {
    /**
     * A fresh ID per instance, so findViewById(notificationLayoutId) finds only this layout's own
     * panel; a non-null result means the panel is attached, either open or still closing.
     */
    val notificationLayoutId = View.generateViewId()
    lateinit var alertButton: AppCompatImageView
    var onNotificationListener: SystemAlertContainer.OnChangeNotificationStateListener? = null
    /**
     * Set true when the open animation starts and false only after the panel is removed, so it
     * stays true for the whole close animation.
     */
    var ifShowNotification = false

    /**
     * Values accepted for type; any other Int gives icon 0, empty texts and no settings action.
     */
    object AlertButtonType {
        const val GPS = 0
        const val NETWORK = 1
    }

    init {
        // The constructor parameter id shadows View.id, so this.id is needed to assign the view's
        // own ID.
        this.id = id

        // Passing this as root attaches the inflated children directly to this layout.
        inflate(context, R.layout.view__alert_button_layout, this)

        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        ).apply {
            // Inside apply, a bare topMargin would be the LayoutParams field, so the label picks
            // the constructor property.
            topMargin = this@SystemAlertButtonLayout.topMargin
        }

        // The button is size by size in dp, converted with dpToPx, and pinned to the start or end
        // edge depending on orientationStart.
        with(findViewById<AppCompatImageView>(R.id.alertButtonLayout_buttonImageView)!!) {
            layoutParams = LayoutParams(
                size.dpToPx(),
                size.dpToPx()
            ).apply {
                // this@with is needed because inside apply the receiver is the LayoutParams, which
                // has no resources.
                val mar = this@with.resources.getDimensionPixelSize(R.dimen.main_fragment_margin)
                topMargin = mar
                bottomMargin = mar
                if (orientationStart) {
                    marginStart = mar
                    addRule(ALIGN_PARENT_START)
                } else {
                    marginEnd = mar
                    addRule(ALIGN_PARENT_END)
                }
            }
            // The tint reflects the state given at construction; updateAlertButtonColor changes it
            // later.
            backgroundTintList = ColorStateList.valueOf(
                ContextCompat.getColor(
                    this@SystemAlertButtonLayout.context,
                    getColorByState(state)
                )
            )
            setImageResource(getButtonIconByType(type))

            // The click toggles by checking whether the panel view exists rather than reading
            // ifShowNotification.
            setOnClickListener(object : SingleClickAdapter() {
                override fun onOneClick(v: View?) {
                    Logger.i("Notification button image click")
                    if (this@SystemAlertButtonLayout.findViewById<View>(notificationLayoutId) == null) {
                        openNotificationLayout()
                    } else {
                        closeNotificationLayout()
                    }
                }
            })
            // alertButton is lateinit, so it must be assigned here before any animation helper or
            // removeAlertButton touches it.
            alertButton = this

        }
    }

    /**
     * Defaults raise elevation from 0 to 8 over 150 ms. View elevation is in pixels, so 8 is
     * applied as 8 px, not dp.
     */
    private fun elevationAnimator(
        startValue: Int = 0,
        endValue: Int = 8,
        delay: Long = 0
    ): ValueAnimator {
        val elevationValueAnimator = ValueAnimator.ofFloat(startValue.toFloat(), endValue.toFloat())
        elevationValueAnimator.duration = 150
        elevationValueAnimator.startDelay = delay
        elevationValueAnimator.addUpdateListener { updateElevationFromAnimator(it) }
        return elevationValueAnimator
    }

    private fun updateElevationFromAnimator(animator: ValueAnimator) {
        // The cast to Float holds because elevationAnimator always builds the animator with
        // ofFloat.
        alertButton.elevation = animator.animatedValue as Float
    }

    private fun heightResizeAnimator(
        view: View,
        startSize: Int,
        endSize: Int,
        duration: Long
    ): ValueAnimator {
        // Built with ofInt, so updateHeightFromAnimator can cast animatedValue to Int.
        val animator = ValueAnimator.ofInt(startSize, endSize)
        animator.duration = duration
        animator.addUpdateListener { updateHeightFromAnimator(view, it) }
        return animator
    }

    private fun updateHeightFromAnimator(view: View, animation: ValueAnimator) {
        val layoutParams = view.layoutParams
        layoutParams.height = animation.animatedValue as Int
        // Reassigning layoutParams requests a new layout; changing the height field alone would
        // not redraw the view at the new size.
        view.layoutParams = layoutParams
    }

    /**
     * Elevation drops to 0 so the button sits flush with the panel, and elevationAnimator restores
     * it when the panel closes.
     */
    private fun openNotificationLayout() {
        alertButton.elevation = 0f
        val notificationLayout = createNotificationLayout()
        val notificationLayoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        val margin = resources.getDimensionPixelSize(R.dimen.main_fragment_margin)
        if (orientationStart) {
            notificationLayoutParams.marginStart = margin
        } else {
            notificationLayoutParams.marginEnd = margin
        }
        notificationLayoutParams.topMargin = margin
        notificationLayoutParams.addRule(if (orientationStart) ALIGN_PARENT_START else ALIGN_PARENT_END)
        // Index 0 places the panel first in child order, so it draws under the alert button.
        addView(notificationLayout, 0, notificationLayoutParams)
        // Posting runs after the panel has been measured and laid out, so
        // runOpenNotificationAnimation can read its real width and height as animation targets.
        notificationLayout.post { runOpenNotificationAnimation(notificationLayout) }
    }

    /**
     * Width grows over 450 ms and height over 150 ms, both from 0. For example, a panel 600 px
     * wide and 200 px tall reaches full height at 150 ms and full width at 450 ms.
     */
    private fun runOpenNotificationAnimation(notificationLayout: View) {
        val set = AnimatorSet()
        set.playTogether(
            widthResizeAnimator(
                notificationLayout,
                0,
                notificationLayout.width,
                450
            ),
            heightResizeAnimator(
                notificationLayout,
                0,
                notificationLayout.height,
                150
            )
        )
        set.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                onNotificationListener?.onShowNotification()
                ifShowNotification = true
                // The content fade starts 350 ms after the grow begins and lasts 350 ms, so the
                // text is fully shown about 700 ms in, after the panel has reached full size.
                notificationLayout.visibility = View.VISIBLE
                val contentLayout =
                    notificationLayout.findViewById<LinearLayout>(R.id.gpsNotificationLayout_contentLayout)!!
                contentLayout.animate()
                    .alpha(1f)
                    .setStartDelay(350)
                    .setDuration(350)
                    .start()
            }

            override fun onAnimationEnd(animation: Animator) {
                ifShowNotification = true
            }
        })
        set.start()
    }

    private fun updateAlertButtonSizeFromAnimator(animator: ValueAnimator) {
        val layoutParams = alertButton.layoutParams
        // The Float from ofFloat is rounded to whole pixels, and width and height get the same
        // value, so the button stays square.
        val size = (animator.animatedValue as Float).roundToInt()
        layoutParams.width = size
        layoutParams.height = size
        alertButton.layoutParams = layoutParams
    }

    private fun updateAlertButtonPaddingFromAnimator(animator: ValueAnimator) {
        // One rounded value is applied to all four sides, so the icon shrinks or grows evenly
        // inside the button.
        val padding = (animator.animatedValue as Float).roundToInt()
        alertButton.setPadding(
            padding,
            padding,
            padding,
            padding
        )
    }

    private fun widthResizeAnimator(
        view: View,
        startSize: Int,
        endSize: Int,
        duration: Long
    ): ValueAnimator {
        val animator = ValueAnimator.ofInt(startSize, endSize)
        animator.duration = duration
        animator.addUpdateListener { updateWidthFromAnimator(view, it) }
        return animator
    }

    private fun updateWidthFromAnimator(view: View, animation: ValueAnimator) {
        val layoutParams = view.layoutParams
        layoutParams.width = animation.animatedValue as Int
        view.layoutParams = layoutParams
    }

    /**
     * Precondition: the panel must be attached, because findViewById is force-unwrapped. With
     * animate = false the panel goes at once, and endAnimationCallback is invoked only from the
     * animated branch's end listener.
     */
    fun closeNotificationLayout(
        animate: Boolean = true,
        endAnimationCallback: () -> Unit = {}
    ) {
        val notificationLayout = findViewById<LinearLayout>(notificationLayoutId)!!
        if (animate) {
            val contentLayout = findViewById<LinearLayout>(R.id.gpsNotificationLayout_contentLayout)!!
            // The content is hidden at once instead of faded, so no text shows while the panel
            // collapses.
            contentLayout.visibility = View.INVISIBLE
            val set = AnimatorSet()
            // The reverse of opening: width collapses in 150 ms and height in 450 ms. Elevation
            // climbs back from 0 to 8 after a 150 ms delay, ending about when the width reaches 0.
            set.playTogether(
                widthResizeAnimator(
                    notificationLayout,
                    notificationLayout.width,
                    0,
                    150L
                ),
                heightResizeAnimator(
                    notificationLayout,
                    notificationLayout.height,
                    0,
                    450L
                ),
                elevationAnimator(
                    delay = 150L
                )
            )
            set.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    onNotificationListener?.onHideNotification()
                }

                override fun onAnimationEnd(animation: Animator) {
                    // The panel is removed only at the end, so a click on the button during the
                    // collapse still finds it and takes the close branch.
                    removeView(notificationLayout)
                    endAnimationCallback.invoke()
                    ifShowNotification = false
                }
            })
            set.start()
        } else {
            // Elevation is still animated on this path, but the panel is removed right away
            // without waiting for it.
            elevationAnimator().start()
            removeView(notificationLayout)
            ifShowNotification = false
            onNotificationListener?.onHideNotification()
        }
    }

    /**
     * Inflated with a null root so it is not attached here; openNotificationLayout supplies its
     * LayoutParams and inserts it.
     */
    open fun createNotificationLayout(): View {
        val layout: View = inflate(
            context,
            if (orientationStart) {
                R.layout.layout__alert_button_notification_start
            } else {
                R.layout.layout__alert_button_notification_end
            },
            null
        )
        layout.id = notificationLayoutId

        layout.setOnClickListener(object : SingleClickAdapter() {
            override fun onOneClick(v: View?) {
                Logger.i("Notification layout click: closing")
                closeNotificationLayout()
            }
        })

        // The background image is tinted with the same state color as the button, so the panel and
        // button match.
        layout.findViewById<ImageView>(R.id.gpsNotificationLayout_bgImageView)!!.apply {
            imageTintList = ColorStateList.valueOf(
                ContextCompat.getColor(
                    context,
                    getColorByState(state)
                )
            )
        }

        // Four drawables, chosen by edge (start/end) and by state: OFF versus every other state.
        layout.findViewById<LinearLayout>(R.id.gpsNotificationLayout_bgLayout)!!.apply {
            setBackgroundResource(
                if (orientationStart) {
                    when (state) {
                        SensorState.OFF -> {
                            R.drawable.shape__alert_button_notification_off_start_bg
                        }
                        else -> {
                            R.drawable.shape__alert_button_notification_unavailable_start_bg
                        }
                    }
                } else {
                    when (state) {
                        SensorState.OFF -> {
                            R.drawable.shape__alert_button_notification_off_end_bg
                        }
                        else -> {
                            R.drawable.shape__alert_button_notification_unavailable_end_bg
                        }
                    }
                }
            )
        }

        layout.findViewById<TextView>(R.id.gpsNotificationLayout_titleTextView)!!.apply {
            text = getNotificationTitle(type, state)
        }

        layout.findViewById<TextView>(R.id.gpsNotificationLayout_messageTextView)!!.apply {
            text = getNotificationMessage(type, state)
        }

        // Only the OFF state gets the settings button; for any other state it is hidden with GONE
        // so it takes no space.
        if (state == SensorState.OFF) {
            layout.findViewById<AppCompatButton>(R.id.gpsNotificationLayout_button)!!.apply {
                visibility = View.VISIBLE
                text = getNotificationButtonText(type)
                setOnClickListener(object : SingleClickAdapter() {
                    override fun onOneClick(v: View?) {
                        Logger.i("Notification layout: open settings button click - $type")

                        // getSettingsAction returns null for unknown types, in which case the
                        // click only logs.
                        getSettingsAction(type)?.let { settingsAction ->
                            openSettingsByAction(settingsAction)
                        }
                    }
                })
            }
        } else {
            layout.findViewById<AppCompatButton>(R.id.gpsNotificationLayout_button)!!.apply {
                visibility = View.GONE
            }
        }
        return layout
    }

    /**
     * An unknown type gives 0, and setImageResource(0) leaves the button with no icon.
     */
    open fun getButtonIconByType(type: Int) = when (type) {
        AlertButtonType.GPS -> {
            R.drawable.ic_main_gps
        }
        AlertButtonType.NETWORK -> {
            R.drawable.ic_main_connection_problem
        }
        else -> {
            0
        }
    }

    /**
     * Returns a color resource ID, not a color; callers resolve it with ContextCompat.getColor.
     */
    open fun getColorByState(state: SensorState): Int {
        return when (state) {
            SensorState.OFF -> {
                R.color.map_alert_button_off_color
            }
            else -> {
                R.color.map_alert_button_unavailable_color
            }
        }
    }

    /**
     * Both known types share the same label; other types get an empty string.
     */
    open fun getNotificationButtonText(type: Int): String {
        return when (type) {
            AlertButtonType.NETWORK,
            AlertButtonType.GPS -> {
                context.getString(R.string.mainFragment_openSettings)
            }
            else -> {
                ""
            }
        }
    }

    /**
     * Example: GPS with OFF gives gpsOffMessage, while NETWORK with any non-OFF state gives
     * serverUnavailableMessage.
     */
    open fun getNotificationMessage(type: Int, state: SensorState): String {
        return when (type) {
            AlertButtonType.GPS -> {
                context.getString(
                    if (state == SensorState.OFF) {
                        R.string.mainFragment_gpsOffMessage
                    } else {
                        R.string.mainFragment_gpsUnavailableMessage
                    }
                )
            }
            AlertButtonType.NETWORK -> {
                context.getString(
                    if (state == SensorState.OFF) {
                        R.string.mainFragment_networkOffMessage
                    } else {
                        R.string.mainFragment_serverUnavailableMessage
                    }
                )
            }
            else -> {
                ""
            }
        }
    }

    /**
     * Uses the same type and state choice as getNotificationMessage, with the title strings.
     */
    open fun getNotificationTitle(type: Int, state: SensorState): String {
        return when (type) {
            AlertButtonType.GPS -> {
                context.getString(
                    if (state == SensorState.OFF) {
                        R.string.mainFragment_gpsOffTitle
                    } else {
                        R.string.mainFragment_gpsUnavailableTitle
                    }
                )
            }
            AlertButtonType.NETWORK -> {
                context.getString(
                    if (state == SensorState.OFF) {
                        R.string.mainFragment_networkOffTitle
                    } else {
                        R.string.mainFragment_serverUnavailableTitle
                    }
                )
            }
            else -> {
                ""
            }
        }
    }

    /**
     * Shrinks the button to scale 0 in 150 ms and removes only the button view, not this layout.
     * If the panel is attached, it is collapsed first and the shrink starts in its end callback.
     */
    fun removeAlertButton(callback: () -> Unit) {
        if (findViewById<View>(notificationLayoutId) != null) {
            closeNotificationLayout {
                alertButton.animate()
                    .scaleX(0.0f)
                    .scaleY(0.0f)
                    .setDuration(150)
                    .setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            removeView(alertButton)
                            callback()
                        }
                    }).start()
            }
        } else {
            alertButton.animate()
                .scaleX(0.0f)
                .scaleY(0.0f)
                .setDuration(150)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        removeView(alertButton)
                        callback()
                    }
                }).start()
        }
    }

    /**
     * All arguments are in dp and converted with dpToPx; size and padding animate together after
     * delay.
     */
    fun resizeAlertButton(
        startSize: Int,
        endSize: Int,
        startPadding: Int,
        endPadding: Int,
        delay: Long = 0
    ) {
        val set = AnimatorSet()
        // Example: startSize 40 and endSize 56 interpolate between their pixel values, and every
        // frame rounds to whole pixels in updateAlertButtonSizeFromAnimator.
        val sizeAnimator = ValueAnimator.ofFloat(startSize.dpToPx().toFloat(), endSize.dpToPx().toFloat())
        sizeAnimator.addUpdateListener { updateAlertButtonSizeFromAnimator(it) }
        val paddingAnimator = ValueAnimator.ofFloat(startPadding.dpToPx().toFloat(), endPadding.dpToPx().toFloat())
        paddingAnimator.addUpdateListener { updateAlertButtonPaddingFromAnimator(it) }
        set.playTogether(
            sizeAnimator,
            paddingAnimator
        )
        set.startDelay = delay
        // AnimatorSet.setDuration applies to every child animator, so both size and padding take
        // exactly 150 ms.
        set.duration = 150
        set.start()
    }

    /**
     * Maps a type to a standard android.provider.Settings intent action; null means no settings
     * screen is known.
     */
    private fun getSettingsAction(type: Int) = when (type) {
        AlertButtonType.GPS -> {
            Settings.ACTION_LOCATION_SOURCE_SETTINGS
        }
        AlertButtonType.NETWORK -> {
            Settings.ACTION_WIRELESS_SETTINGS
        }
        else -> null
    }

    open fun updateAlertButtonColor(state: SensorState) {
        // Stored so the next panel built by createNotificationLayout uses the new state; a panel
        // already open keeps its old colors and texts.
        this.state = state
        alertButton.backgroundTintList = ColorStateList.valueOf(
            ContextCompat.getColor(context,
                when(state) {
                    SensorState.OFF -> {
                        R.color.map_alert_button_off_color
                    }
                    else -> {
                        R.color.map_alert_button_unavailable_color
                    }
                }
            )
        )
    }

    companion object {
        @JvmStatic
        fun updateElevationFromAnimator(layout: SystemAlertButtonLayout, animator: ValueAnimator) =
            layout.updateElevationFromAnimator(animator)

        @JvmStatic
        fun updateAlertButtonSizeFromAnimator(layout: SystemAlertButtonLayout, animator: ValueAnimator) =
            layout.updateAlertButtonSizeFromAnimator(animator)

        @JvmStatic
        fun updateAlertButtonPaddingFromAnimator(layout: SystemAlertButtonLayout, animator: ValueAnimator) =
            layout.updateAlertButtonPaddingFromAnimator(animator)

        @JvmStatic
        fun updateWidthFromAnimator(animator: ValueAnimator, view: View) {
            // Same write-back as the instance version; the reassignment is what requests the new
            // layout.
            view.layoutParams = view.layoutParams.apply { width = animator.animatedValue as Int }
        }

        @JvmStatic
        fun updateHeightFromAnimator(animator: ValueAnimator, view: View) {
            view.layoutParams = view.layoutParams.apply { height = animator.animatedValue as Int }
        }
    }
}
