/*
 * Groups an attempt count and a period, both required with no defaults.
 */
package com.telsaria.taxi.mobile.driver.comcab.db.data.settings

data class PosSettings (
    val attempts: Int,
    val period: Int
)
