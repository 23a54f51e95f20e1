package com.telsaria.taxi.mobile.driver.ui.heat_zones

// Returns the first key mapped to the given value, or null if there is none
fun <T, G> Map<T, G>.getKey(value: G): T? {
    // Linear scan in map iteration order; values can repeat, so only the first match is returned.
    for ((k, v) in this) {
        if (v == value) {
            return k
        }
    }
    return null
}
