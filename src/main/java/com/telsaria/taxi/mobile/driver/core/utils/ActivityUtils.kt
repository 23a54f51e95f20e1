/*
 * Extension helpers that let activities and fragments clear back stacks, drive the activity's
 * progress overlay and show enlarged toasts. Fragment variants forward to their host activity
 * through requireActivity(), so they throw IllegalStateException when the fragment is not
 * attached. The progress helpers need a ProgressLayout with id mainActivity_progress in the
 * activity's layout.
 */
package com.telsaria.taxi.mobile.driver.core.utils

import android.text.SpannableStringBuilder
import android.text.style.RelativeSizeSpan
import android.util.TypedValue
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.manager.closeAllDialogs
import com.telsaria.taxi.mobile.driver.core.manager.dismissNotification
import com.telsaria.taxi.mobile.driver.ui.views.ProgressLayout

/**
 * Dialogs and the notification are dismissed before both named back stacks are popped. Each pop is
 * only enqueued on the FragmentManager, so fragments may still be present right after this
 * returns.
 */
fun FragmentActivity.clearAllFragments() {
    closeAllDialogs()
    dismissNotification()
    clearFragmentStack("MAIN_BACK_STACK_NAME")
    clearFragmentStack("FULLSCREEN_BACK_STACK_NAME")
}

/**
 * Pops every entry down to and including the most recent one added under this name; when no entry
 * has that name, nothing is popped.
 */
fun FragmentActivity.clearFragmentStack(backStack: String) {
    supportFragmentManager.popBackStack(
        backStack,
        FragmentManager.POP_BACK_STACK_INCLUSIVE
    )
}

/**
 * The JVM name differs because this function and the extension above both compile to a static
 * method taking (FragmentActivity, String).
 */
@JvmName("clearFragmentStackOf")
fun clearFragmentStack(activity: FragmentActivity, backStack: String) = activity.clearFragmentStack(backStack)

fun FragmentActivity.hideProgress() {
    findViewById<ProgressLayout>(R.id.mainActivity_progress)!!.hideProgress()
}

fun FragmentActivity.showProgress(
    message: String? = null,
    animate: Boolean = true,
    transparentBg: Boolean = true
) {
    findViewById<ProgressLayout>(R.id.mainActivity_progress)!!.showProgress(
        message,
        animate,
        if (transparentBg) R.color.dialog_container_bg else R.color.progress_container_opacity_bg
    )
}

fun FragmentActivity.showToast(text: String, sensitiveData: Array<String>? = null) {
    Logger.i("Show toast = $text", sensitiveData)
    val data = TypedValue()
    val string = SpannableStringBuilder(text)
    resources.getValue(R.dimen.toast_text_multiplicator, data, true)
    string.setSpan(RelativeSizeSpan(data.float), 0, text.length, 0)
    Toast.makeText(this, string, Toast.LENGTH_LONG).show()
}

fun Fragment.hideProgress() = requireActivity().hideProgress()

fun Fragment.showProgress(message: String? = null, animate: Boolean = true, transparentBg: Boolean = true) =
    requireActivity().showProgress(message, animate, transparentBg)

fun FragmentActivity.showToast(resId: Int) = showToast(getString(resId))

fun Fragment.showToast(message: String, vararg sensitiveData: String) =
    requireActivity().showToast(message, if (sensitiveData.isEmpty()) null else arrayOf(*sensitiveData))

fun Fragment.showToast(resId: Int) = showToast(getString(resId))
