/*
 * Holds a route reply's polyline string, which may be null.
 */
package com.telsaria.taxi.mobile.driver.network.pojo.route

data class GetRouteResponse(val polyline: String?)
