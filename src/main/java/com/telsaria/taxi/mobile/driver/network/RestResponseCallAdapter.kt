/*
 * Retrofit converts the body to responseType and hands the raw call to ResultCall, which wraps
 * each outcome as a RestResponse.
 */
package com.telsaria.taxi.mobile.driver.network

import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter

class RestResponseCallAdapter<R>(private val responseType: Type) :
    CallAdapter<R, Call<RestResponse<R>>> {

    override fun responseType() = responseType

    override fun adapt(call: Call<R>): ResultCall<R> {
        return ResultCall(call)
    }
}
