/*
 * Casts the receiver to reified T; a mismatched value throws ClassCastException.
 */
package com.telsaria.taxi.mobile.driver.core.utils

inline fun <reified T> Any?.itAs() = this as T
