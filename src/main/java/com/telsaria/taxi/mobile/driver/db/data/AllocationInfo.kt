/*
 * Parcelable allocation details: an integer eta and a pickupDistance, both defaulting to zero.
 */
package com.telsaria.taxi.mobile.driver.db.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class AllocationInfo(val eta: Int = 0, val pickupDistance: Double = 0.0) : Parcelable
