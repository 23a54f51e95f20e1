/*
 * A shadow of GoogleApiAvailability that answers every availability check with
 * ConnectionResult.SUCCESS, whatever context is passed, so checks for Play services always pass.
 */
package com.telsaria.taxi.mobile.driver.testing

import android.content.Context
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** The test device has Google Play services installed and up to date. */
@Implements(GoogleApiAvailability::class)
class ShadowGoogleApiAvailability {

    @Implementation
    fun isGooglePlayServicesAvailable(context: Context): Int = ConnectionResult.SUCCESS
}
