/*
 * Fragment helpers for reaching MainActivity, view binding, view model factories, fragment
 * transactions, vibration, keyboard-aware padding and speech input. The keyboard padding needs
 * three calls in order. getAdjustContentLayoutListener builds the listener and
 * addAdjustContentLayoutListener registers it on the activity's decor view.
 * removeAdjustContentLayoutListener must later be given the same instance, or the listener keeps
 * firing. The transactions here commit allowing state loss, so they still run after the state is
 * saved but may be missing after a restore.
 */
package com.telsaria.taxi.mobile.driver.core.utils

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.speech.RecognizerIntent
import android.view.View
import android.view.ViewTreeObserver
import androidx.activity.result.ActivityResultLauncher
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.telsaria.taxi.mobile.driver.core.delegates.FragmentViewBinder
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.ui.MainActivity
import java.util.Locale

/**
 * The fragment must be attached to MainActivity, or the cast throws.
 */
fun Fragment.mainActivity(): MainActivity = requireActivity() as MainActivity

@JvmName("mainActivityOf")
fun mainActivity(fragment: Fragment): MainActivity = fragment.mainActivity()

val Fragment.mainActivity: MainActivity
    get() = mainActivity()

/**
 * Binds the view with the static bind() of the binding class the caller expects.
 */
inline fun <reified VB : ViewBinding> Fragment.provideBinding(view: View): VB =
    FragmentViewBinder(VB::class.java).bind(this, view)

/**
 * Only runs the block and returns its result, giving call sites a uniform provideBinding form.
 */
inline fun <VB : ViewBinding> provideBinding(block: () -> VB): VB = block()

/**
 * Factory for `by viewModels { viewModelFactory { ... } }`; every request gets a new instance.
 */
inline fun <VM : ViewModel> viewModelFactory(crossinline creator: () -> VM): ViewModelProvider.Factory =
    object : ViewModelProvider.Factory {
        // modelClass is ignored, so the factory must only be asked for the type creator returns;
        // any other class fails with ClassCastException where the result is used.
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = creator() as T
    }

/**
 * Like viewModelFactory, but hands the fragment's saved state to the view model; the arguments
 * are the handle's defaults.
 */
inline fun <VM : ViewModel> Fragment.abstractSavedStateViewModelFactory(
    crossinline creator: (SavedStateHandle) -> VM
): ViewModelProvider.Factory {
    // The fragment serves both as the saved-state registry owner, so handle values survive process
    // recreation, and as the source of the handle's initial values.
    val owner: Fragment = this
    return object : AbstractSavedStateViewModelFactory(owner, owner.arguments) {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T =
            creator(handle) as T
    }
}

/**
 * Adds the fragment only while the container is empty, so a restored container keeps its child.
 */
fun FragmentManager.addIfNull(@IdRes containerId: Int, fragment: Fragment) {
    // Checks the container, not the fragment's class, so any fragment already there blocks the
    // add.
    if (findFragmentById(containerId) == null) {
        // The commit is scheduled, not immediate, so findFragmentById only sees the new fragment
        // once the transaction has run.
        beginTransaction().add(containerId, fragment).commitAllowingStateLoss()
    }
}

/**
 * Commits allowing state loss, so it runs even after the state is saved; the removal may then not
 * hold after a restore.
 */
fun FragmentManager.remove(fragment: Fragment) {
    beginTransaction().remove(fragment).commitAllowingStateLoss()
}

/**
 * Back stack entry name of a screen: its class name, so popping by it removes that screen and
 * everything above it.
 */
fun Fragment.getStackName(): String = javaClass.name

/**
 * Does nothing when there is no vibrator service.
 */
fun Fragment.vibrate(milliseconds: Long = 100L) {
    @Suppress("deprecation")
    val vibrator = requireContext().getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator ?: return
    // From API 26, a one-shot effect at the default amplitude is used; older devices take the
    // deprecated millisecond call.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        vibrator.vibrate(VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE))
    } else {
        @Suppress("deprecation")
        vibrator.vibrate(milliseconds)
    }
}

/**
 * Keeps the fragment's content above the soft keyboard: while the keyboard covers the bottom of
 * the window, the view gets that much bottom padding. The view is looked up on each layout pass,
 * so the listener may be made before the view exists.
 */
fun Fragment.getAdjustContentLayoutListener(): ViewTreeObserver.OnGlobalLayoutListener =
    ViewTreeObserver.OnGlobalLayoutListener {
        // Returns early while the view or window is gone, so the listener can outlive the view.
        val content = view ?: return@OnGlobalLayoutListener
        val decorView = activity?.window?.decorView ?: return@OnGlobalLayoutListener
        val visible = Rect()
        decorView.getWindowVisibleDisplayFrame(visible)
        // The root view spans the whole window, so covered is the part below the visible frame. On
        // a 2000 px window with the frame ending at 1200, covered is 800, above the 300 threshold,
        // so the padding becomes 800. With the frame ending at 1880, 120 is below 300 and the
        // padding is 0.
        val screenHeight = decorView.rootView.height
        val covered = screenHeight - visible.bottom
        // Less than 15% of the screen is taken as system bars, not a keyboard.
        val bottom = if (covered > screenHeight * 0.15) covered else 0
        // Padding changes only on a real difference, since setPadding triggers another layout pass
        // and with it this listener again.
        if (content.paddingBottom != bottom) {
            content.setPadding(content.paddingLeft, content.paddingTop, content.paddingRight, bottom)
        }
    }

/**
 * Registers on the decor view, not the fragment's view, so the listener stays until removed even
 * after the fragment's view is gone. Without an activity, nothing is registered.
 */
fun Fragment.addAdjustContentLayoutListener(listener: ViewTreeObserver.OnGlobalLayoutListener) {
    activity?.window?.decorView?.viewTreeObserver?.addOnGlobalLayoutListener(listener)
}

fun Fragment.removeAdjustContentLayoutListener(listener: ViewTreeObserver.OnGlobalLayoutListener) {
    // Must receive the same instance that was added; another instance removes nothing.
    activity?.window?.decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(listener)
}

/**
 * Starts the system speech recognizer; the result comes back through the launcher. Without a
 * recognizer installed nothing is started.
 */
fun onSpeechToTextButtonAction(fragment: Fragment, launcher: ActivityResultLauncher<Intent>) {
    val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
        putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
        // The language tag, such as en-US, asks the recognizer for the device language.
        putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag())
    }
    // resolveActivity is null when no installed app handles the intent; launching it then would
    // throw ActivityNotFoundException.
    if (intent.resolveActivity(fragment.requireContext().packageManager) != null) {
        launcher.launch(intent)
    } else {
        Logger.w("No speech recognizer available")
    }
}
