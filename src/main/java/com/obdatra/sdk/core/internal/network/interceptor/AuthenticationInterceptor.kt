/*
 * Rewrites each outgoing OkHttp request before passing it on. It sets a JSON Content-Type and a
 * User-Agent built from the app label, the installer and the device build fields. It adds a random
 * Idempotency-Key to POST and PATCH requests, and a Basic Authorization header from the stored
 * credentials, and a request opts out of either with the No-Idempotency or No-Authentication
 * marker header. updateConfig replaces the credentials that later calls to intercept read, and
 * logs only masked values.
 */
package com.obdatra.sdk.core.internal.network.interceptor

import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Build

import androidx.annotation.RestrictTo

import com.obdatra.sdk.core.internal.Logger

import io.reactivex.rxjava3.core.Observable

import java.io.IOException
import java.util.UUID

import okhttp3.Credentials
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
class AuthenticationInterceptor(
  private val logger: Logger,
  private val appContext: Context
) :
  Interceptor {

  private val tag: String = "AUTH   STORE"
  /**
   * Starts empty, so no Authorization header is added until updateConfig stores a key; every later
   * call to intercept reads the current value.
   */
  private var credentials: String = ""

  @Throws(IOException::class)
  override fun intercept(chain: Interceptor.Chain): Response {
    var originalRequest = chain.request()
    originalRequest = withHeader(originalRequest, "Content-Type", "application/json; charset=utf-8")

    val packageManager = appContext.packageManager
    val packageInfo: ApplicationInfo = appContext.applicationInfo
    val labelRes = packageInfo.labelRes
    // A label resource of 0 means none is set, so the literal non-localized label is used instead.
    val applicationName =
      if (labelRes == 0) packageInfo.nonLocalizedLabel.toString() else appContext.getString(
        labelRes
      )

    val manufacturer = Build.MANUFACTURER
    val device = Build.MODEL
    val apilevel = Build.VERSION.SDK_INT
    val osversion = Build.VERSION.RELEASE
    // This is null when no installer is recorded, and the User-Agent then reports
    // StandAloneInstall.
    val installerPackageName: String? =
      packageManager.getInstallerPackageName(appContext.packageName)
    originalRequest = withHeader(
      originalRequest,
      "User-Agent",
      applicationName + " / " + "Hips Android SDK 1.3.1-1a76d27" + " " +
        (installerPackageName ?: "StandAloneInstall") +
        "; ($manufacturer; $device; SDK $apilevel; Android $osversion)"
    )

    //add the idempotency key for POST and PATCH requests
    if (originalRequest.method == "POST" || originalRequest.method == "PATCH") {
      // A request marked No-Idempotency keeps any key it already carries, such as the one
      // postEmvPayment passes in; every other POST or PATCH gets a fresh UUID on each pass through
      // here.
      originalRequest = if (originalRequest.header("No-Idempotency") == null) {
        val idempotencyKey: String = UUID.randomUUID().toString()
        originalRequest.newBuilder()
          .header("Idempotency-Key", idempotencyKey)
          .build()
      } else {
        //remove the No-Idempotency header before continuing
        originalRequest.newBuilder()
          .removeHeader("No-Idempotency")
          .build()
      }
    }

    // The terminal key becomes the user name of the Basic header; a request marked
    // No-Authentication keeps its own Authorization header, as checkActivation does.
    if (credentials.isNotEmpty()) {
      if (originalRequest.header("No-Authentication") == null) {
        val base64EncodedCredentials: String = Credentials.basic(credentials, ": ")
        originalRequest = originalRequest.newBuilder()
          .header("Authorization", base64EncodedCredentials)
          .build()
      } else {
        //remove the No-Authentication header before continuing
        originalRequest = originalRequest.newBuilder()
          .removeHeader("No-Authentication")
          .build()
      }
    }

    return chain.proceed(originalRequest)
  }

  private fun withHeader(request: Request, name: String, value: String): Request {
    return request.newBuilder()
      .header(name, value)
      .build()
  }

  /**
   * Stores the key for later requests and emits one Unit, then completes; path is used only in the
   * log banner, where an empty path shows as blanks.
   */
  fun updateConfig(path: String, terminalActivationKey: String): Observable<Unit> {

    credentials = terminalActivationKey

    logger.log(tag, "***************************************************************")
    logger.log(tag, "******************** AUTHORIZATION UPDATED ********************")
    logger.log(
      tag,
      "********************      " + (if (path.isEmpty()) "            " else path) +
        "     ********************"
    )
    // the key and the derived credentials are masked so they never reach the log
    logger.log(
      tag,
      "*********** " +
        (if (terminalActivationKey.isEmpty()) "                                       " else "*".repeat(terminalActivationKey.length)) +
        " ***********"
    )
    logger.log(
      tag, if (terminalActivationKey.isEmpty()) "                        " else "Basic ********"
    )
    logger.log(tag, "***************************************************************")
    return Observable.just(Unit)
  }

}
