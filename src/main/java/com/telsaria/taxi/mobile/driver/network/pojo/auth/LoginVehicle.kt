/*
 * Describes a vehicle listed at login; Parcelable, so it fits in an Android Bundle.
 */
package com.telsaria.taxi.mobile.driver.network.pojo.auth

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.util.UUID

@Parcelize
data class LoginVehicle(
    val id: UUID,
    val regNumber: String? = null,
    val assigned: Boolean = false
) : Parcelable
