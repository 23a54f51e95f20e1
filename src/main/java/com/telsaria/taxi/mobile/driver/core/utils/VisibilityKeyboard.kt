package com.telsaria.taxi.mobile.driver.core.utils

/**
 * Marks a keyboard visibility state value.
 */
@Target(AnnotationTarget.TYPE, AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.SOURCE)
annotation class VisibilityKeyboard
