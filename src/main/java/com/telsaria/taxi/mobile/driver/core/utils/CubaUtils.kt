/*
 * Turns bytes into hex text and builds the password hash sent at login from it.
 */
package com.telsaria.taxi.mobile.driver.core.utils

import java.security.MessageDigest

object CubaUtils {

    @JvmField
    val DIGITS_LOWER = charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f')

    /**
     * Two hex digits per byte, high nibble first, taken from the given digit alphabet.
     */
    fun encodedHex(data: ByteArray, digits: CharArray): CharArray {
        // The mask with 0xFF turns a negative byte such as -85 into 171. Then v ushr 4 is 10 and v
        // and 0x0F is 11, giving "ab" with DIGITS_LOWER.
        val out = CharArray(data.size * 2)
        data.forEachIndexed { i, byte ->
            val v = byte.toInt() and 0xFF
            out[i * 2] = digits[v ushr 4]
            out[i * 2 + 1] = digits[v and 0x0F]
        }
        return out
    }

    /**
     * The login password is sent as the lowercase hex SHA-1 of its UTF-8 bytes, unsalted.
     */
    fun getPasswordHash(password: String): String {
        // A SHA-1 digest is 20 bytes, so the result is always 40 characters.
        val digest = MessageDigest.getInstance("SHA-1").digest(password.toByteArray(Charsets.UTF_8))
        return String(encodedHex(digest, DIGITS_LOWER))
    }
}
