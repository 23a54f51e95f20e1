/*
 * Byte codes for the taximeter protocol's message types, with a list of their names; each response
 * code is its request code plus one.
 */
package com.telsaria.taxi.mobile.driver.comcab.repository.taximeter.message

class MessageType {
    companion object {

        const val NOT_INITIALIZED: Byte = 0x00
        const val LOGON_REQUEST: Byte = 0x01
        const val LOGON_RESPONSE: Byte = 0x02
        const val LOGOFF_REQUEST: Byte = 0x03
        const val LOGOFF_RESPONSE: Byte = 0x04
        const val STATUS_REQUEST: Byte = 0x05
        const val STATUS_RESPONSE: Byte = 0x06
        const val FARE_REQUEST: Byte = 0x07
        const val FARE_RESPONSE: Byte = 0x08
        const val ODOMETER_REQUEST: Byte = 0x09
        const val ODOMETER_RESPONSE: Byte = 0x0a

        /**
         * Indexed by byte code, so its order must match the constants above;
         * TaximeterMessage.toString reads names[type], which throws for any code outside 0 to 10.
         */
        val names = listOf(
            "NOT_INITIALIZED",
            "LOGON_REQUEST",
            "LOGON_RESPONSE",
            "LOGOFF_REQUEST",
            "LOGOFF_RESPONSE",
            "STATUS_REQUEST",
            "STATUS_RESPONSE",
            "FARE_REQUEST",
            "FARE_RESPONSE",
            "ODOMETER_REQUEST",
            "ODOMETER_RESPONSE"
        )
    }
}
