/*
 * Turns a Retrofit Response into one of two results: Success, which holds the body and may hold
 * null, or Error, which holds a status, an optional message and a flag for an unreachable host.
 * create reads the error body and HTTP message first, then picks a branch below. error builds an
 * Error with no status, for cases where no Response exists. All calls share one Gson instance.
 */
package com.telsaria.taxi.mobile.driver.network

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.telsaria.taxi.mobile.driver.core.utils.isFalse
import com.telsaria.taxi.mobile.driver.network.json.read
import retrofit2.Response

sealed class RestResponse<out T> {

    companion object {

        private val gson = Gson()

        /**
         * The blank-body check comes before the status check. So a 404 with an empty body still
         * keeps the HTTP reason message, while a 404 with a body loses it.
         */
        fun <T> create(response: Response<T>): RestResponse<T> {
            return if (response.isSuccessful) {
                Success(data = response.body())
            } else {
                val jsonError = response.errorBody()?.read()
                val message = response.message()

                when {
                    jsonError.isNullOrBlank() -> if (message.isNullOrBlank().isFalse()) {
                        Error(code = response.code(), message = message)
                    } else {
                        Error(code = response.code())
                    }
                    // For these three statuses the error body is discarded unread by Gson, and
                    // only the HTTP code survives.
                    response.code() == 500 || response.code() == 404 || response.code() == 502 -> {
                        Error(code = response.code())
                    }
                    else -> try {
                        // The error body is parsed as an Error, and its "status" field fills code.
                        // A body that is not valid JSON, or has no status, falls back to the bare
                        // HTTP code.
                        val error: Error<T>? = gson.fromJson(jsonError, object : TypeToken<Error<T>>() {}.type)
                        // A code of -1 means the parsed body carried no status. In that case the
                        // HTTP code is used and any parsed message is kept.
                        if (error == null || error.code == -1) Error(code = response.code(), message = error?.message) else error
                    } catch (e: JsonParseException) {
                        Error(code = response.code())
                    }
                }
            }
        }

        /**
         * Used when there is no HTTP response to read, so code stays -1.
         */
        fun <T> error(isUnavailableHost: Boolean = false): Error<T> {
            return Error(isUnavailableHost = isUnavailableHost)
        }
    }

    data class Success<T>(
        val data: T?
    ) : RestResponse<T>()

    /**
     * code is -1 whenever no status is known, and in that case isUnavailableHost carries the
     * failure reason.
     */
    data class Error<T>(
        @SerializedName("status")
        val code: Int = -1,
        val message: String? = null,
        val isUnavailableHost: Boolean = false
    ) : RestResponse<T>()
}
