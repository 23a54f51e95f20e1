/*
 * Base class for the work tests. john looks up the driver with that login in dispatch on every
 * read, and startLoggedIn delegates to AppTest's login. findText walks only visible views, depth
 * first, and needs an exact match of the whole text. waitForText accepts any shown text that
 * contains the given string.
 */
package com.telsaria.taxi.mobile.driver.work

import android.view.View
import android.widget.TextView
import com.telsaria.taxi.mobile.driver.testing.AppTest

/** Starts the app and logs in as the stand-in's driver "john"; helpers to act on what is shown. */
abstract class WorkTest : AppTest() {

    val john get() = dispatch.driverByLogin("john")!!

    fun startLoggedIn() = loginToMainScreen()

    private fun findText(root: View, text: String): View? = when {
        root.visibility != View.VISIBLE -> null
        root is TextView && root.text.toString() == text -> root
        root is android.view.ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { findText(root.getChildAt(it), text) }
        else -> null
    }

    /** Clicks the clickable view that shows this text (or its clickable parent). */
    fun clickText(text: String, long: Boolean = false) {
        waitUntil("'$text' on screen") { findText(activity.window.decorView, text) != null }
        var v = findText(activity.window.decorView, text)!!
        // Climbs through parents until one handles the requested kind of click; if none does, the
        // topmost view is clicked anyway.
        while (!(if (long) v.isLongClickable else v.isClickable) && v.parent is View) v = v.parent as View
        if (long) v.performLongClick() else v.performClick()
        idle()
    }

    fun waitForText(text: String, timeoutMs: Long = 20_000) =
        waitUntil("'$text' on screen", timeoutMs) { shownTexts().any { it.contains(text) } }
}
