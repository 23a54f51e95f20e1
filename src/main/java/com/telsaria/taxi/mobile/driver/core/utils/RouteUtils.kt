/*
 * Trims a polyline route so that it starts at the point on the route nearest to a given position,
 * or returns null when the position is too far away. Latitude and longitude are treated as flat 2D
 * vectors for the projection and side tests, while lengths come from calculateDistance.
 * trimRouteFromPoint picks a segment via findStartIndexOfNearestRouteIntervalFromPoint, which
 * measures each segment with getDistanceFromRefPointToRoute. It then projects the position onto
 * that segment.
 */
package com.telsaria.taxi.mobile.driver.core.utils

import com.google.android.gms.maps.model.LatLng
import kotlin.math.min
import kotlin.math.sqrt

/**
 * Проверка пересечения перпендикуляра, проведённого к отрезку с заданной точкой,
 * с самим отрезком.
 */
private fun checkPerpendicularIntersectWithSegment(
    segmentPointA: LatLng,
    segmentPointB: LatLng,
    refPoint: LatLng
): Boolean {
    val segmentVectorAB = LatLng(
        segmentPointB.latitude - segmentPointA.latitude,
        segmentPointB.longitude - segmentPointA.longitude
    )
    val segmentVectorAR = LatLng(
        refPoint.latitude - segmentPointA.latitude,
        refPoint.longitude - segmentPointA.longitude
    )
    val segmentVectorBA = LatLng(
        segmentPointA.latitude - segmentPointB.latitude,
        segmentPointA.longitude - segmentPointB.longitude
    )
    val segmentVectorBR = LatLng(
        refPoint.latitude - segmentPointB.latitude,
        refPoint.longitude - segmentPointB.longitude
    )

    // When both dot products are non-negative, the angles at A and B are not obtuse, so the foot
    // of the perpendicular lies on the segment, endpoints included.
    return scalarProduct(segmentVectorAB, segmentVectorAR) >= 0
            && scalarProduct(segmentVectorBA, segmentVectorBR) >= 0
}

private fun scalarProduct(vectorA: LatLng, vectorB: LatLng): Double =
    vectorA.latitude * vectorB.latitude + vectorA.longitude * vectorB.longitude

/**
 * This is the 2D cross product, and it is zero when the two vectors are collinear.
 */
private fun pseudoScalarProduct(vectorA: LatLng, vectorB: LatLng): Double =
    vectorA.latitude * vectorB.longitude - vectorA.longitude * vectorB.latitude

/**
 * Returns the start index of the chosen segment, or -1 when the route has fewer than two points or
 * no segment comes within 75 units.
 */
private fun findStartIndexOfNearestRouteIntervalFromPoint(route: List<LatLng>, point: LatLng): Int {
    if (route.size == 1) {
        return -1
    }
    var nearestDistance: Double = Double.MAX_VALUE
    var nearestRouteStartIndex: Int = -1
    (1 until route.size).forEach { i ->
        val previousPoint = route[i - 1]
        val currentPoint = route[i]

        val distanceFromPointToRoute = getDistanceFromRefPointToRoute(
            routePointA = previousPoint,
            routePointB = currentPoint,
            refPoint = point
        )
        // Tracking begins at the first segment within 75 units. After that, the scan follows the
        // route while distances keep falling and stops at the first one that does not. For
        // example, distances 100, 60, 40, 50 give index 2.
        if (nearestRouteStartIndex != -1) {
            if (distanceFromPointToRoute < nearestDistance) {
                nearestDistance = distanceFromPointToRoute
                nearestRouteStartIndex = i - 1
            } else {
                return nearestRouteStartIndex
            }
        }
        if (distanceFromPointToRoute <= 75.0) {
            nearestDistance = distanceFromPointToRoute
            nearestRouteStartIndex = i - 1
        }
    }
    return nearestRouteStartIndex
}

/**
 * Gives the perpendicular distance when the foot lies on the segment, and otherwise the distance
 * to the nearer endpoint.
 */
private fun getDistanceFromRefPointToRoute(routePointA: LatLng, routePointB: LatLng, refPoint: LatLng): Double {
    val distanceToA = calculateDistance(routePointA, refPoint)
    val distanceToB = calculateDistance(refPoint, routePointB)
    val distanceFromAToB = calculateDistance(routePointB, routePointA)
    val distance = if (checkPerpendicularIntersectWithSegment(
            routePointA,
            routePointB,
            refPoint
        )
    ) {
        val vectorA = LatLng(
            routePointB.latitude - routePointA.latitude,
            routePointB.longitude - routePointA.longitude
        )
        val vectorB = LatLng(
            refPoint.latitude - routePointA.latitude,
            refPoint.longitude - routePointA.longitude
        )
        val pseudoScalarProduct = pseudoScalarProduct(vectorA, vectorB)
        if (routePointA == routePointB) {
            distanceToA
        } else if (pseudoScalarProduct == 0.0) {
            0.0
        } else {
            // Heron's formula gives the triangle's area from its sides, and twice the area over
            // the base AB is the height. For example, sides 5, 5 and base 6 give s = 8, area 12
            // and height 4.
            val halfMeterLength = 0.5 * (distanceToA + distanceToB + distanceFromAToB)
            2 * sqrt(halfMeterLength * (halfMeterLength - distanceToA) * (halfMeterLength - distanceToB) * (halfMeterLength - distanceFromAToB)) / distanceFromAToB
        }
    } else {
        min(distanceToA, distanceToB)
    }
    return distance
}

/*
    Поиск проекции точки на отрезок.
    Результат = pointA + (vectorAB * vectorAP) / IvectorABI^2 * vectorAB,
    где vectorAB - вектор от начальной точки маршрута до конечной, vectorAP - вектор от начальной точки маршрута до текущей точки.
 */
private fun getRefPointProjectionOnRoute(routePointA: LatLng, routePointB: LatLng, refPoint: LatLng): LatLng {
    val vectorAB = LatLng(
        routePointB.latitude - routePointA.latitude,
        routePointB.longitude - routePointA.longitude
    )
    val vectorAP = LatLng(
        refPoint.latitude - routePointA.latitude,
        refPoint.longitude - routePointA.longitude
    )
    val vectorAPABProduct = scalarProduct(vectorAB, vectorAP)
    val vectorABSquaredLength = scalarProduct(vectorAB, vectorAB)
    // For a zero-length segment this is 0/0, which is NaN, but the first branch below returns B
    // before scalar is read.
    val scalar = vectorAPABProduct / vectorABSquaredLength

    return when {
        vectorABSquaredLength == 0.0 -> {
            routePointB
        }
        // The parameter is clamped to the segment. For example, A=(0,0), B=(0,2), P=(1,1) gives
        // 2/4 = 0.5 and the projection (0,1).
        scalar < 0 -> {
            routePointA
        }
        scalar > 1 -> {
            routePointB
        }
        else -> {
            val deltaLatitude = vectorAB.latitude * scalar
            val deltaLongitude = vectorAB.longitude * scalar
            LatLng(routePointA.latitude + deltaLatitude, routePointA.longitude + deltaLongitude)
        }
    }
}

/**
 * The result starts with the projected point, followed by the later route points. A one-point
 * route is returned whole only within 8 units.
 */
fun trimRouteFromPoint(route: List<LatLng>, point: LatLng): List<LatLng>? {
    if (route.size == 1) {
        return if ((calculateDistance(route[0], point) < 8)) {
            route
        } else {
            null
        }
    }
    val mostLeftRouteIntervalPointIndex = findStartIndexOfNearestRouteIntervalFromPoint(route, point)
    if (mostLeftRouteIntervalPointIndex == -1) {
        return null
    }

    val routePointA = route[mostLeftRouteIntervalPointIndex]
    val routePointB = route[mostLeftRouteIntervalPointIndex + 1]
    val refPointProjectionOnRoute = getRefPointProjectionOnRoute(routePointA, routePointB, point)
    // A projection equal to B drops B, so B is not listed twice. For route P0..P3 on segment 1,
    // this gives [proj, P2, P3], or [P2, P3] when the projection is P2.
    val cutIndex = if (refPointProjectionOnRoute == routePointB) {
        mostLeftRouteIntervalPointIndex + 1
    } else {
        mostLeftRouteIntervalPointIndex
    }
    return mutableListOf(refPointProjectionOnRoute).apply {
        for (pointIndex in cutIndex + 1 until route.size) {
            this.add(route[pointIndex])
        }
    }
}
