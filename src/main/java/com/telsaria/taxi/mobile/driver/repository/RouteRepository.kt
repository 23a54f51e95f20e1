/*
 * Fetches routes from the server as encoded polylines, decodes them into point lists, and keeps
 * per-booking caches of the last route and the last stop list so an active job's route can be
 * reused as the driver moves along it. getRouteFromCache returns null when the stops changed or
 * nothing is cached, and the caller then fetches with getRouteFromServer and the booking id, which
 * fills routeCache. Otherwise the cached route is trimmed to start at the driver's projection onto
 * the nearest segment. The geometry treats latitude and longitude deltas as planar vectors, while
 * lengths come from calculateDistance.
 */
package com.telsaria.taxi.mobile.driver.repository

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.PolyUtil
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.utils.calculateDistance
import com.telsaria.taxi.mobile.driver.db.data.Stop
import com.telsaria.taxi.mobile.driver.network.RestManager
import com.telsaria.taxi.mobile.driver.network.pojo.JobIdRequest
import com.telsaria.taxi.mobile.driver.network.pojo.route.GetRouteRequest
import java.util.UUID
import kotlin.math.sqrt
import kotlin.ranges.coerceAtMost

class RouteRepository : BaseRepository() {

    /**
     * Only getRouteFromServer fills this, and only when a booking id is given; entries are never
     * removed here.
     */
    internal val routeCache: MutableMap<UUID, List<LatLng>> = mutableMapOf()
    /**
     * Holds the last stop list seen for each booking, updated only when getRouteFromCache finds
     * that the stops differ.
     */
    private val stopsCache: MutableMap<UUID, List<Stop>> = mutableMapOf()


    suspend fun getHistoryJobRouteFromServer(bookingId: UUID): ScreenState {
        val result = RestManager.execute(api.ROUTE) { getHistoryJobRoute(JobIdRequest(bookingId)) }
        return result.parseResponse {
            val route = it.data.polyline
            if (route == null || route.isEmpty()) {
                ScreenState.Empty
            } else {
                val points = PolyUtil.decode(route)
                ScreenState.Success(points)
            }
        }
    }

    suspend fun getRouteFromServer(points: List<LatLng>, bookingId: UUID?): ScreenState {
        val result = RestManager.execute(api.ROUTE) { getRoute(GetRouteRequest(points)) }
        return result.parseResponse {
            val route = it.data.polyline
            if (route == null || route.isEmpty()) {
                ScreenState.Empty
            } else {
                val serverRoute = PolyUtil.decode(route)
                if (bookingId != null) routeCache[bookingId] = serverRoute
                ScreenState.Success(serverRoute)
            }
        }
    }

    private fun checkStopsChanged(
        old: List<Stop>?,
        new: List<Stop>?
    ): Boolean {
        // Comparing sizes first also counts null versus any list, even an empty one, as a change,
        // because null?.size is null.
        if (old?.size != new?.size) return true
        val oldAddresses = stopCaptions(old)
        val newAddresses = stopCaptions(new)
        return oldAddresses != newAddresses
    }

    private fun stopCaptions(stops: List<Stop>?): List<String> {
        return stops?.map { it.address.getCaption() } ?: emptyList()
    }


    /**
     * When the stops change, the new list is stored and null is returned, but routeCache is not
     * cleared. Unless getRouteFromServer refreshes it, the next call with the same stops trims the
     * old route.
     */
    fun getRouteFromCache(stops: List<Stop>, driverPos: LatLng, bookingId: UUID): List<LatLng>? {

        if (checkStopsChanged(stopsCache[bookingId], stops)){
            stopsCache[bookingId] = stops
            return null
        }

        val existingRoute = routeCache[bookingId]
        return if (existingRoute.isNullOrEmpty()) {
            null
        } else {
            trimRouteFromPoint(existingRoute, driverPos)
        }
    }

    private fun trimRouteFromPoint(existingRoute: List<LatLng>, driverPos: LatLng): List<LatLng>? {


        var startRouteInterval: Int
        var intervalPosOnRoute: LatLng

        //If only one point on route
        if (existingRoute.size == 1){
            // A one-point route is kept only while calculateDistance to the driver is below 8;
            // otherwise null makes the caller fetch again.
            return if (calculateDistance(existingRoute.first(), driverPos) < 8) existingRoute else null
        }

        startRouteInterval = findStartIndexOfNearestRouteIntervalFromPoint(existingRoute, driverPos)

        // -1 means no segment lay within 75 of the driver, so the cached route is unusable.
        if (startRouteInterval == -1) return null

        intervalPosOnRoute = getDriverPosPointProjectionOnRoute(
            existingRoute[startRouteInterval],
            existingRoute[startRouteInterval + 1],
            driverPos
        )

        //Если водитель доехал до следующей точки
        if (intervalPosOnRoute == existingRoute[startRouteInterval + 1]) {
            // The projection was clamped to the segment's end, so the driver has passed this
            // segment and the next one starts at that point.
            startRouteInterval++
        }

        // Moving past the last segment means the route is done. For route [A, B] with the
        // projection at B, the index becomes 1, which equals size - 1, so an empty list is
        // returned rather than null.
        if (startRouteInterval >= existingRoute.size - 1) return listOf()

        val trimmedRoute = mutableListOf<LatLng>()

        // The result starts at the projected point and continues with every later vertex; for [A,
        // B, C] with the projection at B, this gives [B, C].
        trimmedRoute.add(intervalPosOnRoute)
        val sublist = existingRoute.subList(startRouteInterval + 1, existingRoute.size)
        trimmedRoute.addAll(sublist)

        return trimmedRoute
    }

    /**
     * Returns the start index of the first segment within 75 of the driver, moved forward while
     * the following segments get strictly closer, and stops at the first one that does not. For
     * segment distances 100, 60, 40, 50, index 1 qualifies first, 40 moves the index to 2, and 50
     * ends the scan with 2. Returns -1 if no segment qualifies.
     */
    private fun findStartIndexOfNearestRouteIntervalFromPoint(
        existingRoute: List<LatLng>,
        driverPos: LatLng
    ): Int {

        var passedPoints = -1
        var nearestDistance = Double.MAX_VALUE

        for (index in (1 until existingRoute.size)) {
            val wholeDistanceToPoint = getDistanceFromDriverPosToRouteInterval(
                existingRoute[index - 1],
                existingRoute[index],
                driverPos
            )

            // Once an interval is found, keep following the route while the distance decreases
            if (passedPoints != -1) {
                if (wholeDistanceToPoint < nearestDistance) {
                    passedPoints = index - 1
                    nearestDistance = wholeDistanceToPoint
                } else return passedPoints
            }
            if (wholeDistanceToPoint <= 75) {
                passedPoints = index - 1
                nearestDistance = wholeDistanceToPoint
            }
        }

        return passedPoints
    }

    /**Calculate distance beetween route interval and driver pos */
    private fun getDistanceFromDriverPosToRouteInterval(
        intervalPointA: LatLng,
        intervalPointB: LatLng,
        driverPos: LatLng
    ): Double {
        // When the driver's perpendicular falls inside the segment, the distance is the triangle's
        // height: Heron's formula gives the area, and height = 2 · area / base. With sides 3 and 4
        // from A and B to the driver and a base of 5, p = 6, the area is sqrt(6·3·2·1) = 6 and the
        // height is 2.4. Otherwise the nearer endpoint's distance is used.
        val distBetweenStartpointAndDriverPos =
            calculateDistance(intervalPointA, driverPos)
        val distBetweenStartpointBAndDriverPos =
            calculateDistance(driverPos, intervalPointB)

        val distBetweenStartPoints =
            calculateDistance(intervalPointB, intervalPointA)

        var result: Double

        if (checkPerpendicularIntersectWithInterval(
                intervalPointA,
                intervalPointB,
                driverPos
            )
        ) {

            //If perpendicular point is same as driver pos point
            val pseudoProduct = pseudoScalarProduct(
                LatLng(
                    intervalPointB.latitude - intervalPointA.latitude,
                    intervalPointB.longitude - intervalPointA.longitude
                ),
                LatLng(
                    driverPos.latitude - intervalPointA.latitude,
                    driverPos.longitude - intervalPointA.longitude
                )
            )

            // A zero cross product of the deltas means the driver lies on the segment's line, so
            // the distance is 0 without using Heron's formula.
            result = if (pseudoProduct == 0.0) 0.0
            else {
                //If driver pos handle perpendicular to distanse interval
                val d = distBetweenStartpointAndDriverPos + distBetweenStartpointBAndDriverPos + distBetweenStartPoints

                val p: Double = d * .5
                2 * sqrt(p * (p - distBetweenStartpointAndDriverPos) * (p - distBetweenStartpointBAndDriverPos) * (p - distBetweenStartPoints)) / distBetweenStartPoints
            }
        } else {
            result =
                distBetweenStartpointAndDriverPos.coerceAtMost(distBetweenStartpointBAndDriverPos)
        }
        return result
    }

    /**
     * True when both dot products, AB with A-to-driver and BA with B-to-driver, are non-negative,
     * so neither the angle at A nor the angle at B is obtuse and the foot of the perpendicular
     * lies on the segment.
     */
    private fun checkPerpendicularIntersectWithInterval(
        intervalPointA: LatLng,
        intervalPointB: LatLng,
        driverPos: LatLng
    ): Boolean {

        val distBetweenStartPoints =
            LatLng(
                intervalPointB.latitude - intervalPointA.latitude,
                intervalPointB.longitude - intervalPointA.longitude
            )
        val distBetweenStartpointAndDriverPos =
            LatLng(
                driverPos.latitude - intervalPointA.latitude,
                driverPos.longitude - intervalPointA.longitude
            )

        val distBeetwenEndPoints =
            LatLng(
                intervalPointA.latitude - intervalPointB.latitude,
                intervalPointA.longitude - intervalPointB.longitude
            )
        val distBetweenEndpointAndDriverPos =
            LatLng(
                driverPos.latitude - intervalPointB.latitude,
                driverPos.longitude - intervalPointB.longitude
            )

        return scalarProduct(
            distBetweenStartPoints,
            distBetweenStartpointAndDriverPos
        ) >= 0 && scalarProduct(
            distBeetwenEndPoints,
            distBetweenEndpointAndDriverPos
        ) >= 0
    }

    /**
     * Computes para = (AB·AP)/(AB·AB) and clamps it to the segment's ends. For A (0,0), B (0,2)
     * and driver (1,1), para = 2/4 = 0.5, which gives (0,1). Values below 0 return A and values
     * above 1 return B, and trimRouteFromPoint depends on that when it compares the result with B.
     */
    private fun getDriverPosPointProjectionOnRoute(
        intervalPointA: LatLng,
        intervalPointB: LatLng,
        driverPos: LatLng
    ): LatLng {

        val distBetweenStartPoints =
            LatLng(
                intervalPointB.latitude - intervalPointA.latitude,
                intervalPointB.longitude - intervalPointA.longitude
            )
        val distBetweenStartpointAndDriverPos =
            LatLng(
                driverPos.latitude - intervalPointA.latitude,
                driverPos.longitude - intervalPointA.longitude
            )

        val para = scalarProduct(
            distBetweenStartPoints,
            distBetweenStartpointAndDriverPos
        ) / scalarProduct(
            distBetweenStartPoints,
            distBetweenStartPoints
        )

        return if (para < 0) intervalPointA
        else if (para > 1) intervalPointB
        else {
            LatLng(
                intervalPointA.latitude + distBetweenStartPoints.latitude * para,
                intervalPointA.longitude + distBetweenStartPoints.longitude * para
            )
        }
    }

    private fun scalarProduct(vector1: LatLng, vector2: LatLng): Double =
        vector1.latitude * vector2.latitude + vector1.longitude * vector2.longitude

    /**
     * This is a 2D cross product; zero means the two vectors are collinear.
     */
    private fun pseudoScalarProduct(vector1: LatLng, vector2: LatLng): Double =
        vector1.latitude * vector2.longitude - vector1.longitude * vector2.latitude
}

val routeRepository: RouteRepository by lazy { RouteRepository() }
