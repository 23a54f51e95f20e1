/*
 * Checks runtime permissions and the system settings the driver app relies on: overlay drawing,
 * background restriction, battery optimisation and package installs. Each settings check returns
 * true on API levels where the setting does not exist yet, so callers only prompt where a prompt
 * can help. Several extensions have top-level twins under a JvmName for Java callers.
 */
package com.telsaria.taxi.mobile.driver.core.utils

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

fun Context.isPermissionGranted(permission: String): Boolean =
    ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED

@JvmName("isPermissionGrantedIn")
fun isPermissionGranted(context: Context, permission: String): Boolean = context.isPermissionGranted(permission)

/**
 * False both when the user was never asked and when they chose not to be asked again, so it alone
 * cannot tell those cases apart.
 */
fun Activity.isShouldShowRationale(permission: String): Boolean =
    ActivityCompat.shouldShowRequestPermissionRationale(this, permission)

@JvmName("isShouldShowRationaleIn")
fun isShouldShowRationale(activity: Activity, permission: String): Boolean = activity.isShouldShowRationale(permission)

/**
 * Adds the permission to the list only while it is not granted.
 */
fun Context.addPermissionToAskIfNotGranted(permission: String, permissions: MutableList<String>) {
    // Lets callers collect only the missing permissions and request them in one call. A permission
    // already in the list is added again.
    if (!isPermissionGranted(permission)) permissions.add(permission)
}

/**
 * Before API 23, overlay access is granted at install, so the check passes.
 */
fun isOverlayPermissionGranted(context: Context): Boolean =
    Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context)

/**
 * The widget needs the application overlay window type (API 26); low-RAM devices on API 29 and up
 * do not grant overlays at all.
 */
fun isOverlayWidgetAvailable(context: Context): Boolean {
    if (!is26Api) return false
    val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    // Outside low-RAM devices on API 29 and up, any device from API 26 counts as available.
    return !(is29Api && activityManager.isLowRamDevice)
}

/**
 * Background restriction exists from API 28; earlier there is nothing to lift.
 */
fun isBackgroundRestrictionsDisabled(context: Context): Boolean {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return true
    val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    // True when the user has not restricted the app's background work in settings.
    return !activityManager.isBackgroundRestricted
}

fun isBatteryOptimizationsDisabled(context: Context): Boolean {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true
    val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
    // True only when this package is on the exemption list for battery optimisation.
    return powerManager.isIgnoringBatteryOptimizations(context.packageName)
}

/**
 * Before API 26 installs are allowed by the unknown-sources setting, not by a per-app grant.
 */
fun isPackageInstallsPermissionGranted(context: Context): Boolean =
    if (is26Api) context.packageManager.canRequestPackageInstalls() else true
