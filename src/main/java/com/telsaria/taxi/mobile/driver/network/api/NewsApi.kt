/*
 * Exposes one Retrofit call that POSTs a LoadNewsRequest to the news path and returns a
 * LoadNewsResponse inside RestResponse.
 */
package com.telsaria.taxi.mobile.driver.network.api

import com.telsaria.taxi.mobile.driver.network.RestResponse
import com.telsaria.taxi.mobile.driver.network.pojo.news.LoadNewsRequest
import com.telsaria.taxi.mobile.driver.network.pojo.news.LoadNewsResponse
import retrofit2.http.Body
import retrofit2.http.POST

interface NewsApi {

    @POST("news")
    suspend fun getNews(@Body request: LoadNewsRequest): RestResponse<LoadNewsResponse>
}
