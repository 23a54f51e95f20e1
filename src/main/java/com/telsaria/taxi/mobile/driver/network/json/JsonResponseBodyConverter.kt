/*
 * Retrofit response converter that reads the whole body into a string and parses it with
 * JsonManager.deserialize for the requested Type. It logs a masked copy only when the result is
 * not null.
 */
package com.telsaria.taxi.mobile.driver.network.json

import com.telsaria.taxi.mobile.driver.core.log.Logger
import java.io.Reader
import java.lang.reflect.Type
import okhttp3.ResponseBody
import retrofit2.Converter

class JsonResponseBodyConverter<T>(val type: Type) : Converter<ResponseBody, T> {

    override fun convert(body: ResponseBody): T? {
        val json = body.read()
        // Gson returns null for an empty body, so the log is skipped and null is returned.
        val convertedValue = JsonManager.deserialize<T>(json, type)

        convertedValue?.let {
            Logger.rest("< ${Logger.maskedJson(json, it)}")
        }

        return convertedValue
    }
}

fun ResponseBody.read(): String {
    return charStream().convertStreamToChar()
}

private fun Reader.convertStreamToChar(): String {
    val stringBuilder = StringBuilder()
    val buffer = CharArray(2048)
    var bytesRead = 0

    // The lambda assigns the count and returns it so the loop can test it, with -1 marking the end
    // of the stream. For example, 5000 chars may arrive as chunks of 2048, 2048 and 904.
    while ({ bytesRead = read(buffer); bytesRead }() != -1) {
        stringBuilder.append(buffer, 0, bytesRead)
    }

    return stringBuilder.toString()
}
