/*
 * Holds the list of DriverNews items returned for one news load.
 */
package com.telsaria.taxi.mobile.driver.network.pojo.news

import com.telsaria.taxi.mobile.driver.db.data.DriverNews

data class LoadNewsResponse(
    val news: List<DriverNews>
)
