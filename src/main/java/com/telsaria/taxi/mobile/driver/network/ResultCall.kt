/*
 * Wraps a Retrofit Call so every outcome, including network failure and cancellation, arrives as a
 * successful Response whose body is a RestResponse. enqueue maps the proxy's callbacks through
 * RestResponse.create or RestResponse.error and reports them against this wrapper. execute does
 * the same synchronously. The other methods pass straight to the proxy.
 */
package com.telsaria.taxi.mobile.driver.network

import com.telsaria.taxi.mobile.driver.core.log.Logger
import okhttp3.Request
import okio.Timeout
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.IOException

class ResultCall<T>(private val proxy: Call<T>) : Call<RestResponse<T>> {

    override fun enqueue(callback: Callback<RestResponse<T>>) {
        return proxy.enqueue(object : Callback<T> {
            // An IOException, such as a failed connection or timeout, sets isUnavailableHost. Any
            // other Throwable gives a plain Error with code -1. Neither case calls
            // callback.onFailure.
            override fun onFailure(call: Call<T>, t: Throwable) {
                Logger.w(t, "Error during request (${t.message})")
                callback.onResponse(
                    this@ResultCall,
                    Response.success(RestResponse.error(isUnavailableHost = t is IOException))
                )
            }

            override fun onResponse(call: Call<T>, response: Response<T>) {
                // A response that lands after cancel is not parsed; it becomes a status-less
                // Error.
                if (proxy.isCanceled) {
                    Logger.w("Request cancelled")
                    callback.onResponse(this@ResultCall, Response.success(RestResponse.error()))
                } else {
                    callback.onResponse(
                        this@ResultCall,
                        Response.success(RestResponse.create(response))
                    )
                }
            }
        })
    }

    override fun isExecuted(): Boolean {
        return proxy.isExecuted
    }

    /**
     * A clone wraps a clone of the proxy, because a Retrofit Call runs only once.
     */
    override fun clone(): ResultCall<T> {
        return ResultCall(proxy.clone())
    }

    override fun isCanceled(): Boolean {
        return proxy.isCanceled
    }

    override fun cancel() {
        proxy.cancel()
    }

    override fun request(): Request {
        return proxy.request()
    }

    override fun timeout(): Timeout {
        return proxy.timeout()
    }

    /**
     * Every Throwable, IOException included, becomes Error with code -1 and isUnavailableHost
     * false, so this method returns rather than throws.
     */
    override fun execute(): Response<RestResponse<T>> {
        val response = try {
            RestResponse.create(proxy.execute())
        } catch (e: Throwable) {
            Logger.w(e, "Error during request (${e.message})")
            RestResponse.error()
        }
        return Response.success(response)
    }
}
