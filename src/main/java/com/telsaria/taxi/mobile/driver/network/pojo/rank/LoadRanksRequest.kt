/*
 * Wraps a single LatLng position, which may be null.
 */
package com.telsaria.taxi.mobile.driver.network.pojo.rank

import com.google.android.gms.maps.model.LatLng

data class LoadRanksRequest(
  val location: LatLng?
)
