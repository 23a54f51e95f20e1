/*
 * Reads device state for the start checks: network, GPS, Google Play services and root. The
 * network and GPS checks default to the application context and return false when the system
 * service is missing.
 */
package com.telsaria.taxi.mobile.driver.core.utils

import android.content.Context
import android.location.LocationManager
import android.net.ConnectivityManager
import android.os.Build
import com.telsaria.taxi.mobile.driver.app
import java.io.File

/**
 * True while the active network is connected; it says nothing about reaching the server.
 */
fun isNetworkAvailable(context: Context = app): Boolean {
    val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        ?: return false
    // activeNetworkInfo is null without an active network, which gives false.
    @Suppress("deprecation")
    return connectivityManager.activeNetworkInfo?.isConnected == true
}

fun isGpsProviderEnabled(context: Context = app): Boolean {
    val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
        ?: return false
    // Only the GPS provider counts; location by network alone does not satisfy this check.
    return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
}

/**
 * Only these fixed paths are probed with File.exists, and the first one present makes the device
 * count as rooted.
 */
private val SU_PATHS = arrayOf(
    "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/su",
    "/system/bin/.ext/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su",
    "/system/app/Superuser.apk"
)

/**
 * Looks for a test-keys build or an su binary in the usual places.
 */
fun isDeviceRooted(): Boolean =
    Build.TAGS?.contains("test-keys") == true || SU_PATHS.any { File(it).exists() }

/**
 * The conditions the start screen lists: network, GPS, Google Play services and a device that is
 * not rooted.
 */
fun isStartConditionsSatisfied(): Boolean =
    isNetworkAvailable() && isGpsProviderEnabled() && isGooglePlayServicesAvailable && !isDeviceRooted()
