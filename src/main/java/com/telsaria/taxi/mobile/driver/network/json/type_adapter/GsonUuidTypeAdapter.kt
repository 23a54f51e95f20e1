/*
 * Writes a UUID as its string form and reads it back with UUID.fromString, which throws
 * IllegalArgumentException on a malformed string.
 */
package com.telsaria.taxi.mobile.driver.network.json.type_adapter

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import java.util.UUID

object GsonUuidTypeAdapter : JsonSerializer<UUID>, JsonDeserializer<UUID> {

    override fun deserialize(json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext?): UUID {
        return UUID.fromString(json.asString)
    }

    override fun serialize(src: UUID?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement
            = JsonPrimitive(src.toString())

}
