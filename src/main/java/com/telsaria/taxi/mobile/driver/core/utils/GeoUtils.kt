/*
 * Converts between Android Location, LatLng and map Point values, and measures great-circle
 * distance in whole meters, which the area tests use. Every distance overload ends in the
 * four-Double haversine function. toPoint and toLatLng are inverse Mercator projections for one
 * zoom level.
 */
package com.telsaria.taxi.mobile.driver.core.utils

import android.location.Location
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.geometry.Point
import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.ln
import kotlin.math.pow
import kotlin.math.round
import kotlin.math.sin
import kotlin.math.sinh
import kotlin.math.sqrt
import kotlin.math.tan

fun Location.asLatLng() = LatLng(latitude, longitude)

fun LatLng.toSimpleString(): String {
    return "$latitude,$longitude"
}

fun calculateDistance(a: LatLng, b: LatLng) = calculateDistance(a.latitude, a.longitude, b.latitude, b.longitude)

const val AVERAGE_RADIUS_OF_EARTH = 6371.0 // km

/**
 * Вычисляет расстояние между двумя точками
 * @return расстояние между точками в метрах
 */
fun calculateDistance(a: Location, b: Location) = calculateDistance(a.asLatLng(), b.asLatLng())

/**
 * Вычисляет расстояние между двумя точками, используя формулу Haversine
 * @return расстояние между точками в метрах, округлённое до целого
 */
fun calculateDistance(aLat: Double, aLng: Double, bLat: Double, bLng: Double): Double {
    val latDistance = Math.toRadians(aLat - bLat)
    val lngDistance = Math.toRadians(aLng - bLng)
    val a = sin(latDistance / 2) * sin(latDistance / 2) +
            cos(Math.toRadians(aLat)) * cos(Math.toRadians(bLat)) *
            sin(lngDistance / 2) * sin(lngDistance / 2)
    val c = atan2(sqrt(a), sqrt(1 - a))
    // c is half the central angle, so c*2000*R turns the km radius into meters; e.g. (0,0) to
    // (0,1) gives a≈7.6e-5 and c≈0.0087266, so 111195.
    return round(c * 2000 * AVERAGE_RADIUS_OF_EARTH)
}

val Location.isMockLocation get() = if (is31Api) isMock else isFromMockProvider

/**
 * Distances are rounded to whole meters before comparing, and a point exactly at the radius counts
 * as both in and out of the area.
 */
fun LatLng.isInArea(areaCenter: LatLng, areaRadius: Double): Boolean {
    return calculateDistance(this, areaCenter) <= areaRadius
}

fun LatLng.isOutOfArea(areaCenter: LatLng, areaRadius: Double): Boolean {
    return calculateDistance(this, areaCenter) >= areaRadius
}

fun toLatLng(point: Point, zoom: Float): LatLng {
    // The world spans 2^zoom*256 units; at zoom 0, x=128 gives lng 0, and y=128 gives n=0, so lat
    // 0.
    val lng = (point.x * 360 / (2.0.pow(zoom.toDouble()) * 256)) - 180
    val n = PI - 2 * PI * point.y / (2.0.pow(zoom.toDouble()) * 256)
    val lat = Math.toDegrees(atan(sinh(n)))
    return LatLng(lat, lng)
}

fun toPoint(location: LatLng, zoom: Float): Point {
    val x = 2.0.pow(zoom.toDouble()) * (location.longitude + 180) * 256 / 360
    val tan = tan(Math.toRadians(location.latitude))
    val cos = cos(Math.toRadians(location.latitude))
    // 2^(zoom-1)*256 is half the world height, and ln(sec+tan) undoes the sinh step in toLatLng,
    // so the two functions round-trip.
    val y = 2.0.pow((zoom - 1).toDouble()) * (1.0 - ln(1.0 / cos + tan) / PI) * 256
    return Point(x, y)
}
