/*
 * Builds an Instruction from a JSON object by reading id, type and date, then picking the class
 * for the data payload from the type string through instructionMapperInjector. The date and the
 * payload are parsed with JsonManager.gsonForDb rather than the context passed in. The driver id
 * comes from PreferencesManager, not from the JSON.
 */
package com.telsaria.taxi.mobile.driver.network.json.type_adapter

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.telsaria.taxi.mobile.driver.core.injector.instructionMapperInjector
import com.telsaria.taxi.mobile.driver.core.manager.PreferencesManager
import com.telsaria.taxi.mobile.driver.db.data.instruction.Instruction
import com.telsaria.taxi.mobile.driver.db.data.instruction.InstructionData
import com.telsaria.taxi.mobile.driver.network.json.JsonManager
import java.lang.reflect.Type
import java.util.Date
import java.util.UUID

object InstructionTypeAdapter : JsonDeserializer<Instruction> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): Instruction {
        val gson = JsonManager.gsonForDb
        val id = UUID.fromString(json.asJsonObject.getAsJsonPrimitive("id").asString)
        val type = json.asJsonObject.getAsJsonPrimitive("type").asString
        // The date primitive is parsed by whatever Date adapter gsonForDb has registered.
        val date = gson.fromJson(json.asJsonObject.getAsJsonPrimitive("date"), Date::class.java)

        // The data payload class depends on the instruction type
        val dataClass = instructionMapperInjector.getDataClass(type)
        // When no class is mapped for the type, data stays null and the instruction is still
        // built.
        val data = dataClass?.let {
            gson.fromJson(json.asJsonObject.getAsJsonObject("data"), dataClass) as InstructionData
        }

        // The driver id is forced with !!, so deserializing before a driver id is stored throws
        // NullPointerException.
        return Instruction(
            id,
            PreferencesManager.Common.Driver.id!!,
            data,
            date,
            type
        )
    }

}
