/*
 * Typed system-service lookups that go through app rather than the receiver, and yield null when
 * the service is not of the expected type.
 */
package com.telsaria.taxi.mobile.driver.comcab.core.utils

import android.app.Application
import android.bluetooth.BluetoothManager
import android.content.Context
import android.location.LocationManager
import com.telsaria.taxi.mobile.driver.app

val Application.bluetoothManager: BluetoothManager?
    get() = app.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager

val Application.locationManager: LocationManager?
    get() = app.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
