/*
 * Collects one taximeter message's bytes and validates it by expected length and an XOR checksum
 * in the last byte. Requests are built complete from their type byte, while responses start empty
 * with a length taken from the request table and are fed chunks through addBytes until isValid
 * holds.
 */
package com.telsaria.taxi.mobile.driver.comcab.repository.taximeter.message

open class TaximeterMessage {

    private var _type: Byte = 0x0
    private var length: Int = 0
    private var _bytes: ByteArray = byteArrayOf()

    private val isCompleted get() = _bytes.size == length

    /**
     * The last byte must equal the XOR of all the others, so status response 06 01 07 passes; zero
     * or one byte always passes.
     */
    private val isChecksumCorrect
        get() = if (_bytes.size <= 1) true else
            _bytes.copyOfRange(0, _bytes.size - 1).reduce { next, res -> (next.toInt() xor res.toInt()).toByte() } == _bytes.last()

    /**
     * A chunk that would overrun the expected length is refused whole, leaving the buffer
     * unchanged.
     */
    fun addBytes(bytes: ByteArray): Boolean {
        return if (_bytes.size + bytes.size <= length) {
            _bytes = _bytes.plus(bytes)
            true
        } else false
    }

    val bytes get() = _bytes.copyOf()

    val isValid: Boolean get () = isCompleted && isChecksumCorrect

    val type get() = _type

    override fun toString() = "TaximeterMessage(type=${MessageType.names[type.toInt()]}, isValid=$isValid)"

    companion object {

        /**
         * Maps each request type to its response type and its full response length, type and
         * checksum bytes included.
         */
        private val requestResponseMapping = mapOf(
            Pair(MessageType.LOGON_REQUEST, Pair(MessageType.LOGON_RESPONSE, 1)),
            Pair(MessageType.LOGOFF_REQUEST, Pair(MessageType.LOGOFF_RESPONSE, 1)),
            Pair(MessageType.STATUS_REQUEST, Pair(MessageType.STATUS_RESPONSE, 3)),
            Pair(MessageType.FARE_REQUEST, Pair(MessageType.FARE_RESPONSE, 11)),
            Pair(MessageType.ODOMETER_REQUEST, Pair(MessageType.ODOMETER_RESPONSE, 7))
        )

        fun requestMessage(requestType: Byte) = TaximeterMessage().apply {
            _type = requestType
            _bytes = byteArrayOf(requestType)
            length = _bytes.size
        }

        fun responseMessage(requestType: Byte) =  when (requestType) {
          MessageType.STATUS_REQUEST -> StatusResponseMessage()
          MessageType.FARE_REQUEST -> FareResponseMessage()
          MessageType.ODOMETER_REQUEST -> OdometerResponseMessage()
          else -> TaximeterMessage()
        }.apply {
            // Throws NullPointerException for any request type missing from the mapping.
            requestResponseMapping[requestType]!!.also {
                _type = it.first
                _bytes = byteArrayOf()
                length = it.second
            }
        }

    }
}
