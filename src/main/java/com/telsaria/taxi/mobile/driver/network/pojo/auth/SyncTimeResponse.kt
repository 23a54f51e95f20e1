/*
 * Pairs a current date with a time zone ID that defaults to the JVM's zone when constructed
 * without one.
 */
package com.telsaria.taxi.mobile.driver.network.pojo.auth

import java.util.Date
import java.util.TimeZone

data class SyncTimeResponse(val timeZoneID: String = TimeZone.getDefault().id, val currentDate: Date)
