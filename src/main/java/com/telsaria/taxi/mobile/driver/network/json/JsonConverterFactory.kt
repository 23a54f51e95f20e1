/*
 * Gives Retrofit a JSON converter for every request and response type and claims all bodies, so no
 * later converter factory is asked.
 */
package com.telsaria.taxi.mobile.driver.network.json

import java.lang.reflect.Type
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * Reads and writes every body through JsonManager's REST Gson.
 */
class JsonConverterFactory : Converter.Factory() {

    /**
     * The target type is passed on so the converter knows what to read into; the annotations are
     * not used.
     */
    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *> = JsonResponseBodyConverter<Any>(type)

    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<out Annotation>,
        methodAnnotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<*, RequestBody> = JsonRequestBodyConverter<Any>()
}
