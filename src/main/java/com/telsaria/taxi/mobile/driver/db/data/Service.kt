/*
 * Holds a service's id, optional name and image type, and a mutable type, and parcels through
 * Parcelize; imageType defaults to null.
 */
package com.telsaria.taxi.mobile.driver.db.data

import android.os.Parcelable

import com.telsaria.taxi.mobile.driver.db.data.base.UuidEntity
import com.telsaria.taxi.mobile.driver.db.data.enums.ServiceType

import java.util.UUID

import kotlinx.parcelize.Parcelize

@Parcelize
open class Service(
    override var id: UUID,
    override val name: String?,
    override val imageType: String? = null,
    var type: ServiceType,
) : UuidEntity(), IService, Parcelable {

    /**
     * Zero: no file descriptors.
     */
    override fun describeContents(): Int = 0
}
