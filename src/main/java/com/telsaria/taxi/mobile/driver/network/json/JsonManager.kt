/*
 * Holds two lazily built Gson instances made from the same builder setup. gsonForDb has only the
 * custom adapters, while gsonForRest also drops @JsonExclude fields when serializing. serialize
 * and both deserialize overloads go through gsonForRest. The exclusion strategy applies only to
 * serialization, so reading with gsonForRest behaves like reading with gsonForDb.
 */
package com.telsaria.taxi.mobile.driver.network.json

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.telsaria.taxi.mobile.driver.db.data.enums.IdEnum
import com.telsaria.taxi.mobile.driver.db.data.instruction.Instruction
import com.telsaria.taxi.mobile.driver.network.json.type_adapter.DateTypeAdapter
import com.telsaria.taxi.mobile.driver.network.json.type_adapter.ExtTypeAdapterFactory
import com.telsaria.taxi.mobile.driver.network.json.type_adapter.GsonIdEnumTypeAdapter
import com.telsaria.taxi.mobile.driver.network.json.type_adapter.GsonUuidTypeAdapter
import com.telsaria.taxi.mobile.driver.network.json.type_adapter.InstructionTypeAdapter
import java.lang.reflect.Type
import java.util.Date
import java.util.UUID

object JsonManager {

    /**
     * by lazy builds the instance on first access and, in its default synchronized mode, only once
     * across threads.
     */
    val gsonForDb: Gson by lazy { createGson() }

    private val gsonForRest: Gson by lazy { createGsonWithExclusionStrategy() }

    /**
     * Each call creates a new builder, so the two instances share no builder state. Hierarchy
     * adapters also match subclasses and implementations of each registered type.
     */
    private fun getGsonBuilder(): GsonBuilder = GsonBuilder()
        .registerTypeHierarchyAdapter(IdEnum::class.java, GsonIdEnumTypeAdapter)
        .registerTypeHierarchyAdapter(UUID::class.java, GsonUuidTypeAdapter)
        .registerTypeHierarchyAdapter(Date::class.java, DateTypeAdapter)
        .registerTypeHierarchyAdapter(Instruction::class.java, InstructionTypeAdapter)
        .registerTypeAdapterFactory(ExtTypeAdapterFactory)

    internal fun createGson(): Gson = getGsonBuilder().create()

    internal fun createGsonWithExclusionStrategy(): Gson =
        getGsonBuilder().addSerializationExclusionStrategy(AnnotationExclusionStrategy()).create()

    fun <T> serialize(o: T): String {
        return gsonForRest.toJson(o)
    }

    fun <T> deserialize(json: String, clazz: Class<T>): T = gsonForRest.fromJson(json, clazz)

    /**
     * The cast to T is unchecked, so a Type that does not match T fails only where the result is
     * used.
     */
    fun <T> deserialize(json: String, type: Type): T = gsonForRest.fromJson(json, type)
}
