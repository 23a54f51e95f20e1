/*
 * Answers news requests by asking MockManager for the mocked response stored under the news PATH,
 * using the application instance as context.
 */
package com.telsaria.taxi.mobile.driver.network.api.mock

import com.telsaria.taxi.mobile.driver.App
import com.telsaria.taxi.mobile.driver.core.manager.MockManager
import com.telsaria.taxi.mobile.driver.network.RestResponse
import com.telsaria.taxi.mobile.driver.network.api.NewsApi
import com.telsaria.taxi.mobile.driver.network.pojo.news.LoadNewsRequest
import com.telsaria.taxi.mobile.driver.network.pojo.news.LoadNewsResponse

internal class DriverNewsApiMock : NewsApi {

    override suspend fun getNews(request: LoadNewsRequest): RestResponse<LoadNewsResponse> {
        // The request is ignored, and the path resolves to network/mock/news/get_news_success, so
        // every call gets that same response.
        return MockManager.getMockedResponse(App.instance, "$PATH/get_news_success")
    }

    private companion object {

        const val PATH = "network/mock/news"
    }

}
