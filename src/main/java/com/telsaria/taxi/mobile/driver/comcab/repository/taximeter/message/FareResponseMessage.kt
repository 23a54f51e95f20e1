package com.telsaria.taxi.mobile.driver.comcab.repository.taximeter.message

/**
 * 0xXX - message type
 * 0xXX 0xXX 0xXX 0xXX 0xXX - fare
 * 0xXX 0xXX 0xXX 0xXX - extras
 * 0xXX - XOR
 */
class FareResponseMessage : TaximeterMessage() {

    val fare: Double
        get() = if (isValid) {
            // Each byte is one decimal digit, highest first: digits 0,1,2,5,0 give 12.50. Invalid
            // messages read as 0.0.
            100 * bytes[1] +
                    10 * bytes[2] +
                    1 * bytes[3] +
                    0.1 * bytes[4] +
                    0.01 * bytes[5]
        } else 0.0

    val extras: Double
        get() = if (isValid) {
            // Four digits with two decimals: 0,3,0,0 gives 3.00.
            10 * bytes[6] +
                    1 * bytes[7] +
                    0.1 * bytes[8] +
                    0.01 * bytes[9]
        } else 0.0

    override fun toString() = "FareResponseMessage(${super.toString()}, fare=$fare, extras=$extras) "
}
