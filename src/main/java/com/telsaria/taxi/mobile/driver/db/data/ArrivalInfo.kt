/*
 * Parcelable holder of a number, name and ETA, with a pickup delay defaulting to 0.
 */
package com.telsaria.taxi.mobile.driver.db.data

import android.os.Parcelable

import java.util.Date

import kotlinx.parcelize.Parcelize

@Parcelize
data class ArrivalInfo (
    val number: String,
    val name: String,
    val eta: Date,
    val pickupDelay: Int = 0,
): Parcelable
