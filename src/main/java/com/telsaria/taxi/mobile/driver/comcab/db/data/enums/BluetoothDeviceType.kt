/*
 * Pairs each device kind with a list index id and a separate numeric type code.
 */
package com.telsaria.taxi.mobile.driver.comcab.db.data.enums

enum class BluetoothDeviceType(val id: Int, val type: Int) {
    TAXIMETER(0, 7936),
    TERMINAL(1, 1280),
    PRINTER(2, 1536)
}
