/*
 * App-wide helpers that query the package manager, resources and configuration through the
 * application instance, plus routines that wipe data or shut the app down. API-level flags choose
 * between the newer flag-based or install-source APIs and their deprecated forms.
 */
package com.telsaria.taxi.mobile.driver.core.utils

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.view.View

import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.text.TextUtilsCompat

import com.telsaria.taxi.mobile.driver.App
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.app
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.manager.PreferencesManager
import com.telsaria.taxi.mobile.driver.db.data.enums.IdEnum

import java.util.Locale

fun App.clearData() {
    Logger.v("clearData()")
    (getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).clearApplicationUserData()
}

/**
 * Sends the user to the home screen first, then finishes this activity and kills the current
 * process, so nothing after this call runs in this process.
 */
fun Activity.forceCloseApp() {
    Logger.v("forceCloseApp()")
    val intent = Intent(Intent.ACTION_MAIN)
    intent.addCategory(Intent.CATEGORY_HOME)
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
    startActivity(intent)
    finish()
    android.os.Process.killProcess(android.os.Process.myPid())
}

/**
 * The installer package name may be null; it is mapped to an InstallSource through IdEnum.getById.
 */
fun getInstallSource(): InstallSource? = (if (is30Api)
    App.instance
        .packageManager
        .getInstallSourceInfo(App.instance.packageName)
        .installingPackageName
else
    @Suppress("deprecation")
    App.instance
        .packageManager
        .getInstallerPackageName(App.instance.packageName))
        .itAs<String?>()
        .let { pkg -> IdEnum.getById(InstallSource::class.java, pkg) }

@Suppress("deprecation")
@Throws(PackageManager.NameNotFoundException::class)
fun getPackageInfo(packageName: String) = if (is33Api) {
    app.packageManager.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(0))
} else {
    app.packageManager.getPackageInfo(packageName, 0)
}

fun getString(@StringRes resId: Int, vararg args: Any): String = app.getString(resId, *args)

fun @receiver:StringRes Int.getString(): String = app.getString(this)

fun getColor(@ColorRes colorResId: Int): Int = ContextCompat.getColor(app, colorResId)

/**
 * A package that is not installed throws NameNotFoundException, which is caught so the result
 * stays false.
 */
fun isApplicationEnabled(packageName: String): Boolean {
    var enabled = false
    try {
        @Suppress("deprecation")
        enabled = if (is33Api) {
            app.packageManager
                .getApplicationInfo(packageName, PackageManager.ApplicationInfoFlags.of(0)).enabled
        } else {
            app.packageManager.getApplicationInfo(packageName, 0).enabled
        }
    } catch (e: PackageManager.NameNotFoundException) {
        // not installed: reported as disabled
    }
    return enabled
}

/**
 * Matches by substring in the stored version name, so "2.4.0-release" counts as a release build.
 */
fun isReleaseBuild(): Boolean = PreferencesManager.Common.ApplicationInfo.versionName.let {
    it.contains("master") || it.contains("release")
}

/**
 * The resource flag is checked first, and the install source is looked up only when that flag is
 * false.
 */
fun isGooglePlayBuild(): Boolean = app
    .resources
    .getBoolean(R.bool.isGooglePlayBuild) ||
        getInstallSource() == InstallSource.GOOGLE_PLAY


fun isLandscapeMode(): Boolean =
    App.instance.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

fun isPortraitMode(): Boolean = isLandscapeMode().not()

/**
 * Direction comes from the default locale, not from a view or the current configuration.
 */
fun isRtl(): Boolean = TextUtilsCompat
    .getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL
