/*
 * Marks fields to drop from JSON output; runtime retention lets getAnnotation find the mark by
 * reflection.
 */
package com.telsaria.taxi.mobile.driver.network.json

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD)
annotation class JsonExclude
