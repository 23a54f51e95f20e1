/*
 * Holds a nullable time period, plus skip and limit counts that both default to zero.
 */
package com.telsaria.taxi.mobile.driver.network.pojo.news

data class LoadNewsRequest(
    val timePeriod: Int?,
    val skip: Int = 0,
    val limit: Int = 0
)
