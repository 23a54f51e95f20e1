/*
 * Reads the odometer from bytes 1 to 5, each weighted by a power of ten, so digits 0,1,2,3,4 give
 * 1234; invalid messages give 0.
 */
package com.telsaria.taxi.mobile.driver.comcab.repository.taximeter.message

class OdometerResponseMessage : TaximeterMessage() {

    val odometer: Int
        get() = if (isValid)
            10000 * bytes[1] +
                    1000 * bytes[2] +
                    100 * bytes[3] +
                    10 * bytes[4] +
                    bytes[5] else
            0

    override fun toString() = "OdometerResponseMessage(${super.toString()}, odometer=$odometer) "
}
