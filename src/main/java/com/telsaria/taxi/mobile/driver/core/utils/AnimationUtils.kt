/*
 * Builds view animations from animation resources and starts them with optional repeat, start and
 * end callbacks. The fade helpers and startAnimate all go through the private generic
 * createAnimation. It adapts a callback that takes the view into the Context-based
 * createAnimation, which loads the resource, sets its duration and attaches a forwarding listener.
 * shake works separately through an ObjectAnimator.
 */
package com.telsaria.taxi.mobile.driver.core.utils

import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils

import androidx.annotation.AnimRes
import androidx.annotation.IntegerRes

import com.telsaria.taxi.mobile.driver.R

/**
 * duration is an integer resource id, not milliseconds; null falls back to the platform's medium
 * animation time. Each listener event calls the matching callback only when one was given.
 */
fun createAnimation(
    context: Context,
    @AnimRes anim: Int,
    @IntegerRes duration: Int? = null,
    repeat: ((Animation?) -> Unit)? = null,
    start: ((Animation?) -> Unit)? = null,
    end: ((Animation?) -> Unit)? = null
): Animation {
    val animation: Animation = AnimationUtils.loadAnimation(context, anim).apply {
        this.duration =
            context.resources.getInteger(duration ?: android.R.integer.config_mediumAnimTime)
                .toLong()
    }
    animation.setAnimationListener(object : Animation.AnimationListener {
        override fun onAnimationRepeat(anim: Animation?) {
            repeat?.invoke(anim)
        }

        override fun onAnimationEnd(anim: Animation?) {
            end?.invoke(anim)
        }

        override fun onAnimationStart(anim: Animation?) {
            start?.invoke(anim)
        }
    })
    return animation
}

fun View.fadeIn(
    @IntegerRes duration: Int? = null,
    showedPreAnim: Boolean = false,
    repeat: ((Animation?) -> Unit)? = null,
    start: ((Animation?) -> Unit)? = null,
    end: ((anim: Animation?, view: View) -> Unit)? = null
) {
    // Making the view visible first lets an initially hidden view show the animation. Visibility
    // is not changed once the animation ends, so an end callback must hide the view if needed.
    if (showedPreAnim) visibility = View.VISIBLE
    startAnimate(R.anim.anim_fade_in, duration, repeat, start, end)
}

fun View.fadeOut(
    @IntegerRes duration: Int? = null,
    showedPreAnim: Boolean = false,
    repeat: ((Animation?) -> Unit)? = null,
    start: ((Animation?) -> Unit)? = null,
    end: ((anim: Animation?, view: View) -> Unit)? = null
) {
    if (showedPreAnim) visibility = View.VISIBLE
    startAnimate(R.anim.anim_fade_out, duration, repeat, start, end)
}

fun View.shake(
    view: View? = null,
    @IntegerRes duration: Int? = android.R.integer.config_longAnimTime
) {
    // The offsets swing right and left in shrinking steps of 25, 15 and 6 pixels and end at 0, so
    // the view rests where it started. A null duration still yields the long animation time.
    ObjectAnimator
        .ofFloat(
            this,
            "translationX",
            0F, 25F, -25F, 25F, -25F, 15F, -15F, 6F, -6F, 0F
        )
        .apply {
            this.duration =
                context.resources.getInteger(duration ?: android.R.integer.config_longAnimTime)
                    .toLong()
        }
        .start()
    (view ?: this).systemKeyboard()
}

fun View.startAnimate(
    @AnimRes anim: Int,
    @IntegerRes duration: Int? = null,
    repeat: ((Animation?) -> Unit)? = null,
    start: ((Animation?) -> Unit)? = null,
    end: ((anim: Animation?, view: View) -> Unit)? = null
) = startAnimation(
    createAnimation(
        this,
        anim,
        duration,
        repeat,
        start,
        end
    )
)

private fun <T : View> createAnimation(
    view: T,
    @AnimRes anim: Int,
    @IntegerRes duration: Int? = null,
    repeat: ((Animation?) -> Unit)? = null,
    start: ((Animation?) -> Unit)? = null,
    end: ((anim: Animation?, view: T) -> Unit)? = null
) = createAnimation(view.context, anim, duration, repeat, start) {
    end?.invoke(it, view)
}
