// Stand-in for the dispatch back end: JSON helpers. Dates and UUIDs use the app's own type adapters,
// so the wire format is the one the app reads and writes.
package com.telsaria.taxi.mobile.driver.stub.dispatch

import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.telsaria.taxi.mobile.driver.db.data.enums.IdEnum
import com.telsaria.taxi.mobile.driver.network.json.type_adapter.DateTypeAdapter
import com.telsaria.taxi.mobile.driver.network.json.type_adapter.GsonIdEnumTypeAdapter
import com.telsaria.taxi.mobile.driver.network.json.type_adapter.GsonUuidTypeAdapter
import java.util.Date
import java.util.UUID

internal val gson = GsonBuilder()
    .registerTypeHierarchyAdapter(IdEnum::class.java, GsonIdEnumTypeAdapter)
    .registerTypeHierarchyAdapter(UUID::class.java, GsonUuidTypeAdapter)
    .registerTypeHierarchyAdapter(Date::class.java, DateTypeAdapter)
    .create()

internal fun json(v: Any?): JsonElement = when (v) {
    null -> JsonNull.INSTANCE
    is JsonElement -> v
    is String -> JsonPrimitive(v)
    is Number -> JsonPrimitive(v)
    is Boolean -> JsonPrimitive(v)
    is UUID -> JsonPrimitive(v.toString())
    is Date -> DateTypeAdapter.serialize(v, null, null)
    is Map<*, *> -> JsonObject().also { o -> v.forEach { (k, x) -> if (x != null) o.add(k.toString(), json(x)) } }
    is Iterable<*> -> JsonArray().also { a -> v.forEach { a.add(json(it)) } }
    else -> gson.toJsonTree(v)
}

/** An object of the given fields; null values are left out. */
internal fun obj(vararg fields: Pair<String, Any?>): JsonObject = json(mapOf(*fields)) as JsonObject

internal fun arr(items: Iterable<Any?>): JsonArray = json(items) as JsonArray

internal fun arr(vararg items: Any?): JsonArray = arr(items.asList())

internal fun JsonObject.str(name: String): String? = get(name)?.takeUnless { it.isJsonNull }?.asString

internal fun JsonObject.uuid(name: String): UUID? = str(name)?.let(UUID::fromString)

internal fun JsonObject.bool(name: String): Boolean = get(name)?.takeUnless { it.isJsonNull }?.asBoolean ?: false

internal fun JsonObject.num(name: String): Double? = get(name)?.takeUnless { it.isJsonNull }?.asDouble

internal fun JsonObject.date(name: String): Date? =
    get(name)?.takeUnless { it.isJsonNull }?.let { DateTypeAdapter.deserialize(it, null, null) }

internal fun JsonObject.o(name: String): JsonObject? = get(name)?.takeIf { it.isJsonObject }?.asJsonObject

internal fun JsonObject.a(name: String): JsonArray = get(name)?.takeIf { it.isJsonArray }?.asJsonArray ?: JsonArray()

internal fun JsonArray.objects(): List<JsonObject> = filter { it.isJsonObject }.map { it.asJsonObject }
