/*
 * Gives enums a typed id; getById scans the constants linearly and returns null when none matches.
 */
package com.telsaria.taxi.mobile.driver.db.data.enums

interface IdEnum<T> {

    val id: T

    companion object {
        fun <D, T : IdEnum<D>> getById(clazz: Class<T>, id: D?): T? {
            clazz.enumConstants?.forEach {
                if (id == it.id) {
                    return it
                }
            }
            return null
        }
    }
}
