/*
 * Null-tolerant Boolean checks in three forms (function, extension function and extension
 * property) that share the same rules. The JvmName annotations keep their JVM signatures apart,
 * since the function and extension forms would otherwise clash.
 */
@file:JvmName("BooleanUtils")

package com.telsaria.taxi.mobile.driver.core.utils

/**
 * Null counts as false, so only a real true passes.
 */
fun isTrue(value: Boolean?): Boolean = value == true

/**
 * Null counts as false here too, so a null gives true.
 */
fun isFalse(value: Boolean?): Boolean = value != true

@JvmName("isTrueExt")
fun Boolean?.isTrue(): Boolean = this == true

@JvmName("isFalseExt")
fun Boolean?.isFalse(): Boolean = this != true

val Boolean?.isTrue: Boolean
    @JvmName("isTrueProperty") get() = this == true

val Boolean?.isFalse: Boolean
    @JvmName("isFalseProperty") get() = this != true
