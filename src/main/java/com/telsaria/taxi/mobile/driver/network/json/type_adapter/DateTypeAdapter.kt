/*
 * Converts Date to and from a JSON string in one fixed pattern with US locale. Both directions
 * read the same per-thread formatter, so text written by serialize is text that deserialize can
 * parse back.
 */
package com.telsaria.taxi.mobile.driver.network.json.type_adapter

import android.annotation.SuppressLint
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@SuppressLint("SimpleDateFormat")
object DateTypeAdapter : JsonSerializer<Date>, JsonDeserializer<Date> {

    // SimpleDateFormat is not thread-safe, so each thread gets its own instance
    private val serverDateFormatter: ThreadLocal<SimpleDateFormat> =
        object : ThreadLocal<SimpleDateFormat>() {
            override fun initialValue(): SimpleDateFormat {
                // Z writes a numeric offset such as +0200 straight after the milliseconds, with no
                // separator.
                return SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSSZ", Locale.US)
            }
        }

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): Date? {
        // Text that does not match the pattern from its start makes parse throw ParseException,
        // while extra text after a match is ignored.
        return serverDateFormatter.get()?.parse(json.asString)
    }

    override fun serialize(src: Date, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement {
        return JsonPrimitive(serverDateFormatter.get()?.format(src))
    }

}
