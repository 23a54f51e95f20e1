package com.telsaria.taxi.mobile.driver.db.data

import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem
import com.telsaria.taxi.mobile.driver.db.data.enums.PrebooksHeatZonePointType
import java.util.Date
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * Сущность, которая является элементом зоны,
 * имплементирует интерфейс [ClusterItem] для использования в ClusterManager.
 **/
@Parcelize
class PrebooksHeatZonePointInfo (

        /**
         * Заголовок точки
         **/
        val caption: String,

        /**
         * Время выполнения заказа
         **/
        val date: Date?,

        /**
         * Тип точки
         **/
        val type: PrebooksHeatZonePointType,

        /**
         * Положение точки
         **/
        val location: LatLng

) : Parcelable, ClusterItem {

    /**
     * Excluded from the parcel and from Java serialization, so after unparcelling it is rebuilt
     * from caption and any customised value is lost.
     */
    @IgnoredOnParcel
    @Transient
    /**
     * Используется как заголовок элемента кластера
     **/
    var captionForSnippet: String = caption

    /**
     * The cluster manager positions the marker from location, which is non-null, so every point
     * can be placed.
     */
    override fun getPosition(): LatLng = location

    /**
     * Returns captionForSnippet rather than caption, so callers can change the cluster title
     * without touching the parcelled caption.
     */
    override fun getTitle(): String = captionForSnippet

    override fun getSnippet(): String? = null
}
