/*
 * Asks app.getTypeClass for a substitute class for every type Gson looks up. It then returns the
 * adapter Gson would otherwise have chosen for that class.
 */
package com.telsaria.taxi.mobile.driver.network.json.type_adapter

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.telsaria.taxi.mobile.driver.app

object ExtTypeAdapterFactory : TypeAdapterFactory {

    override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T> {
        var myType = type

        val rawClass = type.rawType
        val declaredClass = app.getTypeClass(rawClass)

        // The app may map a base type to its concrete class
        if (rawClass != declaredClass) {
            myType = TypeToken.get(declaredClass) as TypeToken<T>
        }

        // Passing this factory tells Gson to skip it and try later factories, so the lookup does
        // not call itself again.
        return gson.getDelegateAdapter(this, myType)
    }
}
