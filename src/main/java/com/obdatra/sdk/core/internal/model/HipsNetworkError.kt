/*
 * Error body of a failed HIPS call. Gson parses it through its own adapter, and it can be thrown
 * as a Throwable whose message is the server's message.
 */
package com.obdatra.sdk.core.internal.model

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.annotations.JsonAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

/**
 * Error body of a failed HIPS call; code is the HTTP status.
 */
@JsonAdapter(HipsNetworkError.Adapter::class)
class HipsNetworkError(
    var code: Int = 0,
    val error: Error = Error(),
) : Throwable(error.message) {

    data class Error(val type: String? = null, val message: String? = null)

    override fun toString(): String = "HipsNetworkError(code=$code, error=$error)"

    /**
     * A plain copy of the JSON fields, so Gson reads and writes only code and error, never the
     * Throwable's own state.
     */
    private class Body(val code: Int = 0, val error: Error? = null)

    /** Reads the body as plain data, so the Throwable's own fields are never touched. */
    class Adapter : TypeAdapter<HipsNetworkError>() {
        private val gson = Gson()

        override fun write(out: JsonWriter, value: HipsNetworkError?) {
            // A null error is written as a JSON null.
            gson.toJson(value?.let { Body(it.code, it.error) }, Body::class.java, out)
        }

        /**
         * A missing error object becomes an empty Error, so error is never null: {"code":400}
         * gives code 400 and a null message. A JSON null body reads as null.
         */
        override fun read(reader: JsonReader): HipsNetworkError? =
            gson.fromJson<Body>(reader, Body::class.java)?.let { HipsNetworkError(it.code, it.error ?: Error()) }
    }
}
