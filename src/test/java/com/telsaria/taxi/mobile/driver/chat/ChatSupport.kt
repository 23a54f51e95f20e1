package com.telsaria.taxi.mobile.driver.chat

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.comcab.service.ComcabMainForegroundService
import com.telsaria.taxi.mobile.driver.service.MainForegroundService
import com.telsaria.taxi.mobile.driver.service.MainServiceBinder
import com.telsaria.taxi.mobile.driver.stub.dispatch.DispatchState
import com.telsaria.taxi.mobile.driver.testing.AppTest
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController

/** Agrees to the terms and logs in as the stand-in's driver "john"; returns him. */
fun AppTest.loginAsJohn(): DispatchState.Driver {
    loginToMainScreen()
    return dispatch.driverByLogin("john")!!
}

/** The foreground service the start asked for, created, started and bound as Android would (it polls and syncs instructions). */
fun AppTest.runForegroundService(): ServiceController<ComcabMainForegroundService> {
    val intent = generateSequence { shadowOf(app).nextStartedService }
        .first { it.component?.className == ComcabMainForegroundService::class.java.name }
    val service = Robolectric.buildService(ComcabMainForegroundService::class.java, intent).create().startCommand(0, 1)
    MainForegroundService.serviceBinder = service.get().onBind(Intent(intent)) as MainServiceBinder
    idle()
    return service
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
