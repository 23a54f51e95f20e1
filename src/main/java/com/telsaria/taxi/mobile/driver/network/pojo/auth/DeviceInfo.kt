/*
 * Gathers device, app, preupload and Google Play services details into one login payload while it
 * is constructed. It reads stored application info, network settings, the package manager and the
 * telephony service. Every field except fcmToken is set in the init block, so an instance holds
 * the values from the moment it was created. The GMS fields fall back to 0 and "0.0.0", and the
 * install and update times stay null unless the lookups below succeed.
 */
package com.telsaria.taxi.mobile.driver.network.pojo.auth

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.telephony.TelephonyManager

import com.telsaria.taxi.mobile.driver.app
import com.telsaria.taxi.mobile.driver.core.manager.PreferencesManager.Common
import com.telsaria.taxi.mobile.driver.core.manager.TimeProvider
import com.telsaria.taxi.mobile.driver.core.utils.getPackageInfo
import com.telsaria.taxi.mobile.driver.core.utils.is28Api
import com.telsaria.taxi.mobile.driver.core.utils.isGooglePlayBuild

import java.util.Date

@SuppressLint("MissingPermission", "HardwareIds")
data class DeviceInfo(
        val fcmToken: String? = null
) {

    val id: String

    val model: String?

    val vendor: String?

    val osName: String

    val osVersion: String?

    val generation: String

    val buildNumber: Long

    val versionCode: Long

    val versionName: String?

    val marketAppVersion: String?

    val packageName: String

    val serverUri: String

    var deviceGmsVersionCode: Long = 0

    var deviceGmsVersionName: String = "0.0.0"

    val preuploadVersionCode: Long?

    var preuploadBuildNumber: Long?

    var preuploadFileModifiedTime: Date?

    var installTime: Date? = null

    var updateTime: Date? = null

    var networkCarrier: String? = null

    init {
        val appInfo = Common.ApplicationInfo
        id = appInfo.androidId
        model = Build.MODEL
        vendor = Build.MANUFACTURER
        osName = "Android"
        osVersion = Build.VERSION.RELEASE
        generation = "v2"
        buildNumber = appInfo.buildNumber
        versionCode = appInfo.versionCode
        // Play builds report versionCode as marketAppVersion and send no versionName, while other
        // builds send versionName and no marketAppVersion.
        versionName = if (isGooglePlayBuild()) null else appInfo.versionName
        marketAppVersion = if (isGooglePlayBuild()) appInfo.versionCode.toString() else null
        packageName = app.packageName
        serverUri = Common.Network.serverUris

        with(Common.ApplicationInfo.PreuploadInfo) {
            preuploadVersionCode = versionCode
            preuploadBuildNumber = buildNumber
            preuploadFileModifiedTime = preuploadTime
        }

        // If either package lookup throws NameNotFoundException, the remaining steps in this block
        // are skipped and the fields keep their defaults.
        try {
            val gmsInfo = getPackageInfo("com.google.android.gms")
            gmsInfo?.apply {
                // longVersionCode is read when is28Api holds, and otherwise the int versionCode is
                // widened to Long.
                deviceGmsVersionCode = if (is28Api) longVersionCode else versionCode.toLong()
                deviceGmsVersionName = versionName ?: deviceGmsVersionName

                // Cut off the part starting at '(' together with the character before it
                var gmsVersionEnd = deviceGmsVersionName.indexOf('(')
                // For "20.1.2 (100)", '(' is at index 7, the cut becomes 6 and the result is
                // "20.1.2". If there is no '(' or it sits at index 0 or 1, the whole name is kept.
                if (gmsVersionEnd > 1) {
                    gmsVersionEnd -= 1
                } else {
                    gmsVersionEnd = deviceGmsVersionName.length
                }

                deviceGmsVersionName = deviceGmsVersionName.substring(0, gmsVersionEnd)
            }

            // Install and update times are converted through TimeProvider only when it reports
            // synced, and otherwise stay null.
            if (TimeProvider.isSynced) {
                val info = getPackageInfo(packageName)
                installTime = TimeProvider.fromSystemTime(info.firstInstallTime)
                updateTime = TimeProvider.fromSystemTime(info.lastUpdateTime)
            }
        } catch (e: PackageManager.NameNotFoundException) {
        }

        // The carrier name is null if the telephony service is unavailable.
        networkCarrier = (app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?)?.networkOperatorName
    }

}
