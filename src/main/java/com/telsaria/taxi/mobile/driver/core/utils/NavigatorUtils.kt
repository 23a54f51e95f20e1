/*
 * Checks whether a navigation app can take a route and launches it for an Address.
 * isNavigatorAvailable probes each app with a dummy 0,0 route intent plus isApplicationEnabled.
 * The top-level startNavigator uses it to choose between the saved default and
 * ChooseNavigatorDialog. NavigatorUtils.startNavigator builds the app-specific URI and starts it
 * from the application context in a new task.
 */
package com.telsaria.taxi.mobile.driver.core.utils

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import com.telsaria.taxi.mobile.driver.App
import com.telsaria.taxi.mobile.driver.core.manager.PreferencesManager
import com.telsaria.taxi.mobile.driver.core.manager.showDialogFragment
import com.telsaria.taxi.mobile.driver.db.data.Address
import com.telsaria.taxi.mobile.driver.ui.settings.dialogs.ChooseNavigatorDialog
import java.net.URLEncoder
import java.util.Locale
import kotlin.text.Charsets

object NavigatorUtils {

    fun isNavigatorAvailable(navigatorType: NavigatorType): Boolean {
        return when(navigatorType) {
            NavigatorType.GOOGLE_MAPS -> {
                // The probe URI is only resolved, never launched, and both checks must pass.
                return Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=0.0,0.0")).isHandleable && isApplicationEnabled("com.google.android.apps.maps")
            }
            NavigatorType.WAZE -> {
                 return Intent(Intent.ACTION_VIEW, Uri.parse("https://waze.com/ul?ll=0.0,0.0&navigate=yes")).isHandleable && isApplicationEnabled("com.waze")
            }
        }
    }

    fun startNavigator(address: Address, type: NavigatorType) {
        val intent = when(type) {
            NavigatorType.GOOGLE_MAPS -> {
                val navUri = if (address.containsLocation())
                    // Locale.US keeps a dot as the decimal separator, and %f prints six decimals,
                    // e.g. q=1.500000,2.250000.
                    String.format(Locale.US, "google.navigation:q=%f,%f", address.latitude, address.longitude)
                else
                    String.format(Locale.US, "google.navigation:q=%s", address)
                val uri = Uri.parse(navUri)
                Intent(Intent.ACTION_VIEW, uri).apply {
                    // setPackage limits resolution to the Google Maps package.
                    setPackage("com.google.android.apps.maps")
                }
            }
            NavigatorType.WAZE -> {
                val navUri = StringBuilder()
                navUri.append("https://waze.com/ul?")
                if (address.containsLocation()) {
                    // Both branches send the URL-encoded caption as q and add coordinates as ll
                    // when present; each parameter ends with & so navigate=yes closes the query.
                    navUri.append("q=${URLEncoder.encode(address.getCaption(), Charsets.UTF_8.toString())}&")
                    navUri.append("ll=${address.latitude},${address.longitude}&")
                } else {
                    navUri.append("q=${URLEncoder.encode(address.getCaption(), Charsets.UTF_8.toString())}&")
                }
                navUri.append("navigate=yes")
                val uri = Uri.parse(navUri.toString())
                Intent(Intent.ACTION_VIEW, uri)
            }
        }
        App.instance.startActivity(intent.apply {
            // CLEAR_TASK with NEW_TASK clears any existing task of the target app before it
            // starts.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        })
    }
}

/**
 * Starts the saved default navigator when it is available; otherwise the driver picks one in
 * ChooseNavigatorDialog, which then starts it for the address.
 */
fun startNavigator(fragment: Fragment, address: Address) {
    val navigator = PreferencesManager.AppSettings.System.defaultNavigator
    if (navigator != null && NavigatorUtils.isNavigatorAvailable(navigator)) {
        NavigatorUtils.startNavigator(address, navigator)
    } else {
        fragment.showDialogFragment(ChooseNavigatorDialog.create(address))
    }
}
