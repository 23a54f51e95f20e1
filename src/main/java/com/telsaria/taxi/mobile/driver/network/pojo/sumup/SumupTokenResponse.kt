/*
 * Wraps a nullable SumupToken, so callers must handle an absent token.
 */
package com.telsaria.taxi.mobile.driver.network.pojo.sumup

import com.telsaria.taxi.mobile.driver.db.data.SumupToken

data class SumupTokenResponse(
    val token: SumupToken?
)
