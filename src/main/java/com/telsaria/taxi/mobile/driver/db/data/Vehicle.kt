/*
 * Describes a vehicle; Parcelize generates its Parcelable code, and it is also Serializable.
 */
package com.telsaria.taxi.mobile.driver.db.data

import android.os.Parcelable

import java.io.Serializable
import java.util.ArrayList

import kotlinx.parcelize.Parcelize

@Parcelize
class Vehicle(
    val regNumber: String? = null,
    val model: String? = null,
    val services: List<String>,
    val licenses: ArrayList<License>
) : Parcelable, Serializable {

    /**
     * Compares only registration and model, so services and licenses are ignored and two nulls
     * match.
     */
    fun equalByModelAndRegNumber(other: Vehicle?): Boolean {
        if (this === other) return true
        if (other == null) return false
        return this.regNumber == other.regNumber &&
                this.model == other.model
    }
}
