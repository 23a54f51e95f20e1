/*
 * Writes IdEnum values as their raw id, a string id as a JSON string and any other id as a JSON
 * number. Reading a value back looks the id up on the target enum class through IdEnum.getById.
 */
package com.telsaria.taxi.mobile.driver.network.json.type_adapter

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.telsaria.taxi.mobile.driver.db.data.enums.IdEnum
import java.lang.reflect.Type

object GsonIdEnumTypeAdapter : JsonSerializer<IdEnum<Any>>, JsonDeserializer<IdEnum<Any>> {

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext?): IdEnum<Any>? {
        return if (json.isJsonPrimitive) {
            val key: Any = when {
                json.asJsonPrimitive.isString -> json.asString
                // Numeric keys are read with asInt and reach getById as Int, while string keys
                // reach it as String.
                json.asJsonPrimitive.isNumber -> json.asInt
                else -> throw IllegalArgumentException("unhandled primitive IdEnum key")
            }
            // typeOfT must be the enum class itself, because a parameterized Type fails this cast
            // with ClassCastException.
            IdEnum.getById(typeOfT as Class<IdEnum<Any>>, key)
        } else {
            throw IllegalArgumentException("unhandled primitive IdEnum key")
        }
    }

    override fun serialize(src: IdEnum<Any>, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement {
        val id = src.id

        return when (id) {
            is String -> JsonPrimitive(id)
            else -> JsonPrimitive(id as Number)
        }
    }

}
