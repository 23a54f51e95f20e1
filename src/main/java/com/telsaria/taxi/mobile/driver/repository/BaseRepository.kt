/*
 * Gives repositories shared access to the API manager and database held by the App instance, and
 * turns a RestResponse into a ScreenState: Success with data, Empty when data is null, or Error
 * carrying the response code and message.
 */
package com.telsaria.taxi.mobile.driver.repository

import com.telsaria.taxi.mobile.driver.App
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.db.AppDatabase
import com.telsaria.taxi.mobile.driver.network.ApiManager
import com.telsaria.taxi.mobile.driver.network.RestResponse

abstract class BaseRepository {

    /**
     * Both getters read App.getInstance() on every access instead of storing a reference.
     */
    val api: ApiManager get() = App.getInstance().api
    val database: AppDatabase get() = App.getInstance().database

    suspend fun <T> parseResponse(
        response: RestResponse<T>,
        success: (suspend (state: ScreenState.Success<T>) -> ScreenState)? = null
    ): ScreenState {
        return when (response) {
            is RestResponse.Success -> {
                if (response.data != null) {
                    // A supplied success callback receives the default Success state and its
                    // returned state replaces it, so callers can map data to another state;
                    // without a callback the plain Success is returned.
                    success?.invoke(ScreenState.Success(response.data))
                        ?: ScreenState.Success(response.data)
                } else {
                    ScreenState.Empty
                }
            }
            is RestResponse.Error -> {
                ScreenState.Error(response.code, response.message)
            }
        }
    }

    /**
     * JvmName keeps this extension's JVM signature apart from the member above, since both compile
     * to a method taking the response and the callback.
     */
    @JvmName("parseResponseOf")
    suspend fun <T> RestResponse<T>.parseResponse(
        success: (suspend (state: ScreenState.Success<T>) -> ScreenState)? = null
    ): ScreenState = parseResponse(this, success)
}
