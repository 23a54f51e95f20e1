/*
 * Describes one charging station as a Room row in ELECTRIC_VEHICLE_CHARGER, keyed by id and made
 * Parcelable through Parcelize.
 */
package com.telsaria.taxi.mobile.driver.db.data

import android.os.Parcelable
import androidx.room.Entity
import androidx.room.TypeConverters
import com.google.android.gms.maps.model.LatLng
import com.telsaria.taxi.mobile.driver.db.converter.ElectricVehicleChargerConverter
import com.telsaria.taxi.mobile.driver.db.data.base.UuidEntity
import java.util.UUID
import kotlinx.parcelize.Parcelize

@Entity(
    primaryKeys = ["id"],
    tableName = ElectricVehicleCharger.TABLE_NAME
)
/**
 * Room cannot store a LatLng column by itself, so this class-level converter is what lets
 * coordinates be written and read. Parcelize generates the Parcelable code from the constructor
 * properties.
 */
@TypeConverters(ElectricVehicleChargerConverter::class)
@Parcelize
class ElectricVehicleCharger(
    override var id: UUID,
    val name: String,
    val address: String,
    val coordinates: LatLng,
    val maxPower: Double,
    val connectorsCount: Int
) : UuidEntity(), Parcelable {

    companion object {
        const val TABLE_NAME = "ELECTRIC_VEHICLE_CHARGER"
    }
}
