package com.telsaria.taxi.mobile.driver.db.data

import androidx.room.Entity
import androidx.room.TypeConverters
import com.google.android.gms.maps.model.LatLng
import com.telsaria.taxi.mobile.driver.db.converter.PrebooksHeatZoneConverter
import com.telsaria.taxi.mobile.driver.db.data.base.UuidEntity
import com.telsaria.taxi.mobile.driver.network.json.JsonExclude
import java.util.Date
import java.util.UUID

/**
 * Зона с заказами предзаказов и водителями
 **/
@Entity(
        tableName = PrebooksHeatZone.TABLE_NAME,
        primaryKeys = ["id"]
)
/**
 * The converter is needed for columns Room cannot store directly, such as the LatLng center and
 * the list fields.
 */
@TypeConverters(PrebooksHeatZoneConverter::class)
class PrebooksHeatZone(

        override var id: UUID,

        /**
         * Признак избранной зоны
         **/
        @JsonExclude
        var favourite: Boolean = false,

        /**
         * Название зоны
         **/
        val name: String,

        /**
         * Количество водителей в зоне
         **/
        val driversCount: Int = 0,

        /**
         * Количество предзаказов в зоне
         **/
        val prebooksCount: Int = 0,

        /**
         * Количество заявок на предзаказы в зоне
         **/
        val bidsCount: Int = 0,

        /**
         * Расстояние до центра зоны
         **/
        @JsonExclude
        var distance: Double = 0.0,

        /**
         * Центр зоны
         **/
        val center: LatLng?,

        /**
         * Время последнего обновления информации о зоне
         **/
        @JsonExclude
        var lastUpdateTime: Date? = null,

        /**
         * Элементы зоны
         **/
        @JsonExclude
        var points: List<PrebooksHeatZonePointInfo?>?,

        /**
         * Вершины границ зоны
         **/
        @JsonExclude
        var vertices: List<LatLng?>?

) : UuidEntity() {

    /**
     * TABLE_NAME is a compile-time constant so the Entity annotation can reference it.
     */
    companion object {
        const val TABLE_NAME = "PREBOOKS_HEAT_ZONE"
    }
}
