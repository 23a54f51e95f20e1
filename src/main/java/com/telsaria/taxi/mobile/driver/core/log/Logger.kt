/*
 * Wraps Timber so the rest of the app logs through one object, and adds masking of personal data
 * before it is written. The level methods pass straight to Timber, and the overloads that take a
 * tag call Timber.tag just before logging, which Timber applies to the next call only. maskedJson
 * parses a JSON string and walks it alongside the object it was serialized from, using reflection.
 * Values of fields marked PersonalData are replaced with "***". The i overload with sensitiveData
 * masks chosen substrings of the text instead.
 */
package com.telsaria.taxi.mobile.driver.core.log

import com.google.gson.annotations.SerializedName
import com.telsaria.taxi.mobile.driver.core.utils.isTrue
import com.telsaria.taxi.mobile.driver.db.data.PersonalData
import org.json.JSONArray
import org.json.JSONObject
import timber.log.Timber
import kotlin.reflect.full.isSuperclassOf
import kotlin.reflect.full.memberProperties
import kotlin.reflect.jvm.isAccessible
import kotlin.reflect.jvm.javaField

object Logger {

    const val REST_TAG = "REST"

    /**
     * Заменить в [jObj] значения полей [obj], помеченных [PersonalData], на ***
     * (поля ищутся по имени свойства или по [SerializedName]), рекурсивно для вложенных объектов и списков
     */
    private fun maskJSONObject(jObj: JSONObject, obj: Any) {
        // Properties come from the runtime class, so properties declared by a subclass are matched
        // too.
        val memberProperties = obj.javaClass.kotlin.memberProperties
        // A key is matched first by property name, then by the SerializedName value. Keys with no
        // matching property are left untouched.
        jObj.keys().forEach { key ->
            val prop = memberProperties.firstOrNull { it.name == key }
                    ?: memberProperties.firstOrNull { it.javaField?.getAnnotation(SerializedName::class.java)?.value == key }
                    ?: return@forEach
            // Needed so private properties can be read through the getter call below.
            prop.isAccessible = true

            // The whole value is replaced, so a marked nested object or list becomes a single
            // "***" string.
            if (prop.javaField?.isAnnotationPresent(PersonalData::class.java).isTrue()) jObj.put(key, "***")
            else {
                val jValue = jObj.get(key)
                // A null property value leaves the JSON value as it is and ends the work for this
                // key.
                val oValue = prop.getter.call(obj) ?: return@forEach

                // Nested JSON objects are masked recursively against the property value. Arrays
                // are walked only when that value is a List.
                if (jValue is JSONObject) maskJSONObject(jValue, oValue)
                else if (jValue is JSONArray && List::class.isSuperclassOf(oValue::class)) {
                    maskJsonArray(jValue, oValue as List<*>)
                }
            }
        }
    }

    /**
     * Pairs array elements with list elements by index. The loop stops at the first index where
     * the list has no element or holds null, and elements that are not objects are skipped.
     */
    private fun maskJsonArray(jArr: JSONArray, listObj: List<*>) {
        for (i in 0 until jArr.length()) {
            val jValue = jArr.get(i)
            val objValue = listObj.getOrNull(i) ?: break
            if (jValue is JSONObject) maskJSONObject(jValue, objValue)
        }
    }

    /**
     * Заменить в [message] все вхождения [sensitiveData] на 3 звездочки ***
     */
    private fun maskSensitiveData(message: String, sensitiveData: Array<String>?): String =
            if (sensitiveData.isNullOrEmpty()) message
            else listOf(message, *sensitiveData).reduce { acc, s -> acc.replace(s, "***") }

    fun d(message: String, vararg args: Any) {
        Timber.d(message, *args)
    }

    fun e(message: String, vararg args: Any) {
        Timber.e(message, *args)
    }

    fun i(message: String, vararg args: Any) {
        Timber.i(message, *args)
    }

    /**
     * On any exception (bad JSON or a reflection failure) the original string is returned
     * unmasked. For example, {"phone":"123","name":"A"} with phone marked PersonalData gives
     * {"phone":"***","name":"A"}.
     */
    fun maskedJson(json: String, obj: Any): String {
        return try {
            val jObj = JSONObject(json)
            maskJSONObject(jObj, obj)
            jObj.toString()
        } catch (e: Exception) {
            json
        }
    }

    /**
     * The REST tag is set just before the untagged d call, so it applies to that message.
     */
    fun rest(message: String, vararg args: Any) {
        Timber.tag(REST_TAG)
        d(message, *args)
    }

    fun v(message: String, vararg args: Any) {
        Timber.v(message, *args)
    }

    fun w(message: String, vararg args: Any) {
        Timber.w(message, *args)
    }

    fun wtf(message: String, vararg args: Any) {
        Timber.wtf(message, *args)
    }

    fun d(tag: String, message: String, vararg args: Any) {
        Timber.tag(tag)
        Timber.d(message, *args)
    }

    fun e(t: Throwable, message: String, vararg args: Any) {
        Timber.e(t, message, *args)
    }

    fun i(t: Throwable, message: String, vararg args: Any) {
        Timber.i(t, message, *args)
    }

    fun v(t: Throwable, message: String, vararg args: Any) {
        Timber.v(t, message, *args)
    }

    fun w(tag: String, message: String, vararg args: Any) {
        Timber.tag(tag)
        Timber.w(message, *args)
    }

    fun wtf(t: Throwable, message: String, vararg args: Any) {
        Timber.wtf(t, message, *args)
    }

    fun e(t: Throwable) {
        Timber.e(t)
    }

    fun i(t: Throwable) {
        Timber.i(t)
    }

    fun v(t: Throwable) {
        Timber.v(t)
    }

    fun wtf(t: Throwable) {
        Timber.wtf(t)
    }

    fun d(t: Throwable, message: String, vararg args: Any) {
        Timber.d(t, message, *args)
    }

    /**
     * Formats first, then masks. For example, message "card %s", args "1234" and sensitiveData
     * ["1234"] log "card ***".
     */
    fun i(message: String, sensitiveData: Array<String>? = null, vararg args: Any) {
        val note = if (args.isNotEmpty()) message.format(*args) else message
        Timber.i(maskSensitiveData(note, sensitiveData))
    }

    fun w(t: Throwable, message: String, vararg args: Any) {
        Timber.w(t, message, *args)
    }

    fun d(t: Throwable) {
        Timber.d(t)
    }

    fun w(t: Throwable) {
        Timber.w(t)
    }

}
