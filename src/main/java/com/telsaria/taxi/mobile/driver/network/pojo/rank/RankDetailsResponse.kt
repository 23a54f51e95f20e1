/*
 * Holds one Rank plus a description that stays null when omitted.
 */
package com.telsaria.taxi.mobile.driver.network.pojo.rank

import com.telsaria.taxi.mobile.driver.db.data.Rank

data class RankDetailsResponse(
  val rank: Rank,
  val description: String? = null
)
