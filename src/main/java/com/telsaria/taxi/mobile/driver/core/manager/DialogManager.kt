/*
 * Shows dialogs as fragments in the main activity's dialog container, each pushed onto a named
 * back stack, and builds error text for dialogs or toasts. Every show goes through addDialog,
 * which normally clears the whole dialog stack first. Only a pair listed in noCloseDialogSet nests
 * the new dialog over the current one, with slide animations and a back step. The Fragment
 * overloads forward to the hosting activity.
 */
package com.telsaria.taxi.mobile.driver.core.manager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.commit

import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.MessageDialog
import com.telsaria.taxi.mobile.driver.core.utils.clearFragmentStack
import com.telsaria.taxi.mobile.driver.core.utils.showToast
import com.telsaria.taxi.mobile.driver.ui.job.finish.FinishJobDialog
import com.telsaria.taxi.mobile.driver.ui.job.finish.SelectFinishJobStatusDialog

import kotlin.reflect.full.isSubclassOf

/**
 * Dialog transactions default to this name, and closeAllDialogs clears by this name only.
 */
const val DIALOG_BACK_STACK_TAG = "DIALOG_BACK_STACK_TAG"

fun Fragment.closeAllDialogs() {
    Logger.d("closeAllDialogs")
    activity?.closeAllDialogs()
}

fun Fragment.showDialogFragment(dialog: Fragment) {
    requireActivity().showDialogFragment(dialog)
}

/**
 * This needs a separate JVM name because the Fragment extension above compiles to a static method
 * with the same parameters.
 */
@JvmName("showDialogFragmentFrom")
fun showDialogFragment(fragment: Fragment, dialog: Fragment) = fragment.showDialogFragment(dialog)

/**
 * When a preference key is given, its sound or vibration fires after the transaction is scheduled.
 */
fun FragmentActivity.showDialogFragment(
    dialog: Fragment,
    backStack: String = DIALOG_BACK_STACK_TAG,
    soundSettingsPrefs: String? = null
) {
    addDialog(dialog, backStack)
    if (soundSettingsPrefs != null) AudioVolumeObserver.onNotificationEvent(soundSettingsPrefs)
}

fun Fragment.showErrorDialogFragment(state: ScreenState.Error, defaultErrorMsg: Int = R.string.serverError) {
    requireActivity().showErrorDialogFragment(state, defaultErrorMsg)
}

fun FragmentActivity.showErrorDialogFragment(state: ScreenState.Error, defaultErrorMsg: Int = R.string.serverError) {
    // Order decides the text: a network error wins even when a resource id or message is present,
    // and an empty message falls back to defaultErrorMsg.
    val errorMsg = when {
        state.isNetworkError -> getString(R.string.networkError)
        state.msgResId != null -> getString(state.msgResId)
        state.msg.isNullOrEmpty() -> getString(defaultErrorMsg)
        else -> state.msg
    }
    showDialogFragment(MessageDialog.create(message = errorMsg))
}

fun FragmentActivity.showErrorToast(state: ScreenState.Error, defaultErrorMsg: Int = R.string.serverError) {
    val errorMsg = when {
        state.isNetworkError -> getString(R.string.networkError)
        state.msgResId != null -> getString(state.msgResId)
        state.msg.isNullOrEmpty() -> getString(defaultErrorMsg)
        else -> state.msg
    }
    this@showErrorToast.showToast(errorMsg)
}

fun FragmentActivity.closeAllDialogs() {
    Logger.v("closeAllDialogs")
    clearFragmentStack(DIALOG_BACK_STACK_TAG)
}

private fun FragmentActivity.addDialog(dialog: Fragment, backStack: String) {
    val dialogFragment = supportFragmentManager.findFragmentById(R.id.mainActivity_dialogLayout)
    // The current dialog is kept only when both classes, subclasses included, match a listed pair,
    // for example FinishJobDialog on screen and SelectFinishJobStatusDialog requested.
    val shouldCloseAllDialogs = dialogFragment == null || (noCloseDialogSet.none { (source, nest) ->
        dialogFragment::class.isSubclassOf(source) && dialog::class.isSubclassOf(nest)
    })

    if (shouldCloseAllDialogs) closeAllDialogs()

    // allowStateLoss lets this commit run after the activity has saved its state, at the cost that
    // the dialog may not be restored.
    supportFragmentManager.commit(allowStateLoss = true) {
        if (shouldCloseAllDialogs) setCustomAnimations(R.anim.anim_fade_in, R.anim.anim_fade_out, 0, 0)
        else setCustomAnimations(
            R.anim.anim_slide_enter_rtl,
            R.anim.anim_slide_exit_rtl,
            R.anim.anim_slide_enter_ltr,
            R.anim.anim_slide_exit_ltr
        )
        replace(R.id.mainActivity_dialogLayout, dialog)
        addToBackStack(backStack)
    }
}

private val noCloseDialogSet = setOf(
    (FinishJobDialog::class to SelectFinishJobStatusDialog::class)
)
