/*
 * Wraps a list of Rank values as one result object.
 */
package com.telsaria.taxi.mobile.driver.network.pojo.rank

import com.telsaria.taxi.mobile.driver.db.data.Rank

data class LoadRanksResponse(
  val ranks: List<Rank>
)
