/*
 * Carries the ordered list of map points sent when asking for a route.
 */
package com.telsaria.taxi.mobile.driver.network.pojo.route

import com.google.android.gms.maps.model.LatLng

data class GetRouteRequest(val points: List<LatLng>)
