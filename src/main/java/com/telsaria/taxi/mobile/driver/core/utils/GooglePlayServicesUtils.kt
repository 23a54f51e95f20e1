/*
 * Reports whether Google Play services can be used, counting SUCCESS and SERVICE_UPDATING as
 * available, or whether they must be updated; each read queries GoogleApiAvailability again for
 * the application instance.
 */
package com.telsaria.taxi.mobile.driver.core.utils

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.telsaria.taxi.mobile.driver.App

val isGooglePlayServicesAvailable get() = getGooglePlayServicesStatus in arrayOf(ConnectionResult.SUCCESS, ConnectionResult.SERVICE_UPDATING)

val isGooglePlayServicesUpdateRequired get() = getGooglePlayServicesStatus == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED

private val getGooglePlayServicesStatus
    get() = GoogleApiAvailability.getInstance()
        .isGooglePlayServicesAvailable(App.instance)
