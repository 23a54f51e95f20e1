/*
 * Gson exclusion rule that skips any field carrying @JsonExclude and never skips a whole class.
 */
package com.telsaria.taxi.mobile.driver.network.json

import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes

class AnnotationExclusionStrategy : ExclusionStrategy {

    override fun shouldSkipField(f: FieldAttributes?): Boolean {
        // A null field descriptor yields false, so that field is kept.
        return f?.getAnnotation(JsonExclude::class.java) != null
    }

    override fun shouldSkipClass(clazz: Class<*>?): Boolean {
        return false
    }
}
