/*
 * Retrofit converter factory that uses one Gson instance in both directions. It passes the
 * declared Type, so generic bodies such as List<T> keep their element type.
 */
package com.obdatra.sdk.core.internal.network

import com.google.gson.Gson
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/**
 * Converts the HIPS API's request and response bodies to and from JSON with Gson. A raw
 * ResponseBody is left to Retrofit.
 */
internal class JsonConverterFactory(private val gson: Gson = Gson()) : Converter.Factory() {

    override fun responseBodyConverter(type: Type, annotations: Array<out Annotation>, retrofit: Retrofit): Converter<ResponseBody, *>? =
        if (type == ResponseBody::class.java) null
        else Converter<ResponseBody, Any> { body -> body.use { gson.fromJson<Any>(it.charStream(), type) } }

    /**
     * Every request body type is accepted and sent as UTF-8 JSON.
     */
    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<out Annotation>,
        methodAnnotations: Array<out Annotation>,
        retrofit: Retrofit,
    ): Converter<*, RequestBody> = Converter<Any, RequestBody> { value ->
        gson.toJson(value, type).toRequestBody(JSON)
    }

    private companion object {
        val JSON = "application/json; charset=utf-8".toMediaType()
    }
}
