/*
 * Pairs a rank UUID with an optional LatLng that may be null.
 */
package com.telsaria.taxi.mobile.driver.network.pojo.rank

import com.google.android.gms.maps.model.LatLng
import java.util.UUID

data class RankDetailsRequest(
  val rankId: UUID,
  val location: LatLng?
)
