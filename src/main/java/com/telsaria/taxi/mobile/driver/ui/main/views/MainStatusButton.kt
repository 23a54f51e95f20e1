/*
 * Shows the next driver or booking status on a button and passes it to a callback once the user
 * confirms it by tap, long press or swipe, depending on a stored preference. setStatus works out
 * the next status from a StatusContext, keeps it in nextStatus and shows its label through text.
 * setOnChangeStatusListener wires the input handlers, and each of them hands nextStatus to the
 * callback. In swipe mode, the slider margins captured in onFinishInflate bound the thumb's
 * travel. The mode is read only when the listener is set, so a changed preference takes effect on
 * the next call.
 */
package com.telsaria.taxi.mobile.driver.ui.main.views

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.RelativeLayout
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.manager.PreferencesManager
import com.telsaria.taxi.mobile.driver.core.ui.SingleClickAdapter
import com.telsaria.taxi.mobile.driver.core.utils.dpToPx
import com.telsaria.taxi.mobile.driver.core.utils.isRtl
import com.telsaria.taxi.mobile.driver.databinding.ViewMainStatusButtonBinding
import com.telsaria.taxi.mobile.driver.db.data.Booking
import com.telsaria.taxi.mobile.driver.db.data.Driver
import com.telsaria.taxi.mobile.driver.db.data.StatusContext
import com.telsaria.taxi.mobile.driver.db.data.enums.DriverStatus
import com.telsaria.taxi.mobile.driver.db.data.enums.IdEnum
import com.telsaria.taxi.mobile.driver.db.data.enums.JobStatus
import kotlin.properties.Delegates

open class MainStatusButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    companion object {
        const val MODE_SHORT_CLICK = 0
        const val MODE_PUSH_AND_HOLD = 1
        /**
         * Any stored mode other than 0 or 1 falls through to the swipe branch.
         */
        const val MODE_SWIPE = 2

        @JvmStatic
        fun setSwipeViewXFromAnimatorUpdate(binding: ViewMainStatusButtonBinding, animator: ValueAnimator, update: ValueAnimator) {
            binding.swipeView.x = animator.animatedValue as Float
        }

        @JvmStatic
        fun setSwipeViewXFromAnimator(binding: ViewMainStatusButtonBinding, animator: ValueAnimator, update: ValueAnimator) {
            binding.swipeView.x = animator.animatedValue as Float
        }
    }

    /**
     * Start margin of the thumb in pixels; in left-to-right layouts it is the thumb's resting x.
     */
    private var sliderStartMargin: Float = 0f

    /**
     * End margin of the thumb in pixels; in right-to-left layouts the thumb rests against this
     * side.
     */
    private var sliderEndMargin: Float = 0f

    /**
     * Stays null until setStatus runs, so every confirm handler does nothing before then.
     */
    private var nextStatus: IdEnum<String>? = null

    /**
     * Each assignment is copied straight to the button label.
     */
    var text: String by Delegates.observable("") { _, _, newValue ->
        binding.button.text = newValue
    }

    val binding: ViewMainStatusButtonBinding by lazy {
        // Binds to this view's children, which exist only after the inflate in init has attached
        // the layout.
        ViewMainStatusButtonBinding.bind(this)
    }

    init {
        // Inflates the layout into this view as its parent, so the lazy binding can find
        // swipeView, swipeArea and button.
        inflate(context, R.layout.view__main_status_button, this)
    }

    public override fun onFinishInflate() {
        super.onFinishInflate()
        (binding.swipeView.layoutParams as LayoutParams).let {
            sliderStartMargin = it.marginStart.toFloat()
            sliderEndMargin = it.marginEnd.toFloat()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    fun setOnChangeStatusListener(changeStatus: (nextStatus: IdEnum<String>) -> Unit) {

        // Each branch clears the handlers of the other modes, so calling this again with a new
        // mode leaves no old listener active.
        when(PreferencesManager.AppSettings.Display.changeStatusButtonMode) {

            // вкл. режим с одним нажатием
            MODE_SHORT_CLICK -> {
                with(binding) {
                    swipeView.visibility = GONE
                    swipeArea.visibility = GONE
                    swipeArea.setOnTouchListener(null)
                    button.setOnLongClickListener(null)
                    button.setOnClickListener(object : SingleClickAdapter() {
                        override fun onOneClick(v: View?) {
                            nextStatus?.let(changeStatus)
                        }
                    })
                }
            }

            // вкл. режим удержания
            MODE_PUSH_AND_HOLD -> {
                with(binding) {
                    swipeView.visibility = GONE
                    swipeArea.visibility = GONE
                    swipeArea.setOnTouchListener(null)
                    button.setOnClickListener(null)
                    // Returning true consumes the long press, so no click is delivered after it.
                    button.setOnLongClickListener {
                        nextStatus?.let(changeStatus)
                        true
                    }
                }
            }

            // вкл. режим свайпа
            else -> {
                with(binding) {
                    swipeView.visibility = VISIBLE
                    swipeArea.visibility = VISIBLE
                    button.setOnClickListener(null)
                    button.setOnLongClickListener(null)
                    // Here event.x is relative to swipeArea, while width is this whole view's
                    // width, because binding has no width of its own.
                    swipeArea.setOnTouchListener { v, event ->
                        if (isRtl()) {
                            when (event.action) {
                                MotionEvent.ACTION_DOWN -> {
                                    // In right-to-left layouts a gesture is taken only if it
                                    // starts within one thumb width of the right edge; returning
                                    // false drops the rest of it.
                                    return@setOnTouchListener event.x >= width - swipeView.width
                                }
                                MotionEvent.ACTION_UP -> {
                                    // Confirms once the thumb's x is within 10% of the width from
                                    // the end margin: with width 1000 and margin 16, x must be
                                    // below 116.
                                    if (swipeView.x < sliderEndMargin + width * 0.1) {
                                        nextStatus?.let(changeStatus)
                                    }
                                    // Whether or not it confirmed, the thumb slides back to the
                                    // right side, 4 dp inside the resting spot.
                                    val anim = ValueAnimator.ofFloat(
                                        swipeView.x,
                                        sliderEndMargin + v.width - swipeView.width - dpToPx(4f)
                                    )
                                    anim.interpolator = AccelerateDecelerateInterpolator()
                                    anim.duration = 200
                                    anim.addUpdateListener { animator ->
                                        swipeView.x = animator.animatedValue as Float
                                    }
                                    anim.start()
                                }
                                MotionEvent.ACTION_MOVE -> {
                                    // Centres the thumb under the finger while half of it fits
                                    // inside the view; with a 200 px thumb and event.x 500, x
                                    // becomes 400.
                                    if (event.x > swipeView.width / 2 && event.x + swipeView.width / 2 < width) {
                                        swipeView.x = event.x - (swipeView.width / 2)
                                    }
                                    // Close to the right edge, the thumb snaps flush to the right,
                                    // minus the start margin.
                                    if (event.x + swipeView.width / 2 + sliderStartMargin > width
                                        && swipeView.x + swipeView.width / 2 < width
                                    ) {
                                        swipeView.x = width - swipeView.width - sliderStartMargin
                                    }
                                    // Close to the left end, the thumb stops at the end margin,
                                    // which is where a swipe confirms.
                                    if (event.x < (swipeView.width / 2) + sliderEndMargin) {
                                        swipeView.x = sliderEndMargin
                                    }
                                }
                                else -> return@setOnTouchListener false
                            }
                        } else {
                            when (event.action) {
                                MotionEvent.ACTION_DOWN -> {
                                    // In left-to-right layouts only a touch that starts at or left
                                    // of the thumb's right edge begins a swipe.
                                    return@setOnTouchListener event.x <= swipeView.x + swipeView.width
                                }
                                MotionEvent.ACTION_UP -> {
                                    // Confirms when the thumb's right edge passes 90% of the width
                                    // plus the start margin: width 1000, margin 16 and thumb 200
                                    // need x above 716.
                                    if (swipeView.x + swipeView.width > sliderStartMargin + width * 0.9) {
                                        nextStatus?.let(changeStatus)
                                    }
                                    // The thumb always springs back to its start position after
                                    // release.
                                    val anim = ValueAnimator.ofFloat(swipeView.x, sliderStartMargin)
                                    anim.interpolator = AccelerateDecelerateInterpolator()
                                    anim.duration = 200
                                    anim.addUpdateListener { animator ->
                                        swipeView.x = animator.animatedValue as Float
                                    }
                                    anim.start()
                                }
                                MotionEvent.ACTION_MOVE -> {
                                    if (event.x > swipeView.width / 2 && event.x + swipeView.width / 2 < width) {
                                        swipeView.x = event.x - swipeView.width / 2
                                    }
                                    // Near the right edge, the thumb snaps to its farthest spot,
                                    // inside the end margin.
                                    if (event.x + swipeView.width / 2 + sliderEndMargin > width
                                        && swipeView.x + swipeView.width / 2 < width
                                    ) {
                                        swipeView.x = width - swipeView.width - sliderEndMargin
                                    }
                                    // Keeps the thumb from moving left of its resting start
                                    // margin.
                                    if (event.x < swipeView.width / 2 + sliderStartMargin) {
                                        swipeView.x = sliderStartMargin
                                    }
                                }
                                else -> return@setOnTouchListener false
                            }
                        }
                        // Accepted move and up events are consumed so the gesture keeps reaching
                        // this listener.
                        true
                    }
                }
            }
        }
    }

    /**
     * Only Driver and Booking entities are handled; for any other entity nextStatus and the label
     * stay as they were.
     */
    open fun setStatus(statusContext: StatusContext) {
        val entityWithStatus = statusContext.entityWithStatus
        when (entityWithStatus) {
            is Driver -> {
                // Takes the first candidate as the status to offer; first() throws if the list is
                // empty.
                val status = DriverStatus.nextStatuses((statusContext.entityWithStatus as Driver).status, statusContext.driverSettings)
                    .first()
                Logger.d("Set next driver status: $status")
                nextStatus = status
                text = status.toString()
            }
            is Booking -> {
                // Booking statuses depend on the whole booking and the driver settings, not on the
                // status alone.
                val status = JobStatus.nextStatuses(statusContext.entityWithStatus as Booking, statusContext.driverSettings)
                    .first()
                Logger.d("Set next booking status: $status")
                nextStatus = status
                // TAKEN shows a fixed string resource; other statuses use a label that depends on
                // whether the job is a delivery.
                text = when (status) {
                    JobStatus.TAKEN -> context.getString(R.string.mainMenuFragment_callController)
                    else -> status.toString(statusContext.isDelivery)
                }
            }
        }
    }


}
