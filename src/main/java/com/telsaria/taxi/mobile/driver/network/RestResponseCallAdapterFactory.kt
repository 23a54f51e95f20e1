/*
 * Tells Retrofit which return types the RestResponse adapter handles by unwrapping the declared
 * type two levels.
 */
package com.telsaria.taxi.mobile.driver.network

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit

/**
 * Handles API methods declared as `suspend fun x(): RestResponse<T>` (Retrofit sees them as
 * Call<RestResponse<T>>): the body is read as T and every outcome, failures included, arrives as
 * a RestResponse.
 */
class RestResponseCallAdapterFactory : CallAdapter.Factory() {

    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // Returning null lets Retrofit try the next factory; a raw Call with no type argument is
        // rejected as well.
        if (getRawType(returnType) != Call::class.java || returnType !is ParameterizedType) return null
        val callType = getParameterUpperBound(0, returnType)
        if (getRawType(callType) != RestResponse::class.java || callType !is ParameterizedType) return null
        // For Call<RestResponse<List<Report>>> the adapter is built with List<Report>, the type
        // the body is read as.
        return RestResponseCallAdapter<Any>(getParameterUpperBound(0, callType))
    }
}
