/*
 * Intent checks and launches run against the application context, so every started activity needs
 * FLAG_ACTIVITY_NEW_TASK.
 */
package com.telsaria.taxi.mobile.driver.core.utils

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.telsaria.taxi.mobile.driver.App
import com.telsaria.taxi.mobile.driver.app
import com.telsaria.taxi.mobile.driver.core.log.Logger

val Intent.isHandleable get() = resolveActivity(App.instance.packageManager) != null

/**
 * Counts all matching activities rather than only the resolved one, and is true when at least one
 * exists.
 */
val Intent.isLaunchable get() = app.packageManager.queryIntentActivities(this, 64).size > 0

fun openBrowser(uri: String, errorMsg: String, error: (() -> Unit)? = null) {
    try {
        app.startActivity(Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse(uri)
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        })
    } catch (e: ActivityNotFoundException) {
        Logger.e(e)
        error?.invoke()
        Toast.makeText(app, errorMsg, Toast.LENGTH_LONG).show()
    }
}

fun openSettingsByAction(action: String) {
    val intent = Intent(action).apply {
        flags = Intent.FLAG_ACTIVITY_NEW_TASK
    }
    if (intent.isHandleable) App.instance.startActivity(intent)
}
