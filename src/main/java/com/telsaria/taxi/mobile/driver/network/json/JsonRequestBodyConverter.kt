/*
 * Retrofit request converter that turns a value into a UTF-8 JSON body through
 * JsonManager.serialize and logs a masked copy of the JSON.
 */
package com.telsaria.taxi.mobile.driver.network.json

import com.telsaria.taxi.mobile.driver.core.log.Logger
import java.io.UnsupportedEncodingException
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Converter

class JsonRequestBodyConverter<T> : Converter<T, RequestBody> {

    companion object {
        private const val CONTENT_TYPE_JSON = "application/json"
    }

    override fun convert(value: T): RequestBody {
        try {
            val json = JsonManager.serialize(value)
            // A null value serializes to the text null and is sent without a log line.
            value?.let {
                Logger.rest("> ${Logger.maskedJson(json, it)}")
            }

            return getTypedOutput(json)
        } catch (e: UnsupportedEncodingException) {
            throw RuntimeException(e)
        }
    }

    private fun getTypedOutput(json: String): RequestBody {
        val mediaType = CONTENT_TYPE_JSON.toMediaTypeOrNull()
        // Encoding the bytes explicitly fixes the charset to UTF-8; the media type itself carries
        // no charset parameter.
        return json.toByteArray(Charsets.UTF_8).toRequestBody(mediaType)
    }
}
