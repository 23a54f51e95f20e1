package com.telsaria.taxi.mobile.driver.chat

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.stub.dispatch.DispatchState
import com.telsaria.taxi.mobile.driver.testing.AppTest

/** Agrees to the terms and logs in as the stand-in's driver "john"; returns him. */
fun AppTest.loginAsJohn(): DispatchState.Driver {
    loginToMainScreen()
    return dispatch.driverByLogin("john")!!
}

/** Types into a field as the driver would (focused first). */
fun AppTest.type(id: Int, text: String) {
    view<EditText>(id).apply { requestFocus(); setText(text) }
    idle()
}

/** Clicks the clickable view that shows the text (or holds a view that does). */
fun AppTest.clickText(text: String, root: View = activity.window.decorView) {
    fun find(v: View): View? = when {
        v is TextView && v.text.toString() == text -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
        else -> null
    }
    val roots = listOf(root) + fragments().mapNotNull { it.view?.rootView }
    var target = roots.firstNotNullOfOrNull { find(it) } ?: throw AssertionError("no view shows \"$text\"")
    while (!target.isClickable && target.parent is View) target = target.parent as View
    target.performClick()
    idle()
}

/** Taps the right button of the screen's toolbar (a calendar on the history and news screens). */
fun AppTest.clickToolbarRight(fragment: androidx.fragment.app.Fragment) {
    fragment.requireView().findViewById<View>(R.id.rightActionButton)!!.findViewById<View>(R.id.toolbarButtonImageView)!!.performClick()
    idle()
}
