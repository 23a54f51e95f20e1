/*
 * Carries a single success flag as the whole response.
 */
package com.telsaria.taxi.mobile.driver.network.pojo.booking

data class ResultResponse(val success: Boolean)
