/*
 * Encrypts card details with a hybrid scheme: the card is serialized to JSON and sealed with a
 * fresh AES key and random IV on each call, and that key is wrapped with an RSA public key parsed
 * once in init. encrypt() chains creditCardToJson, generateAESKey and generateIV, then joins the
 * prefix, the wrapped key and the IV plus ciphertext into one string. Both ciphers are fields
 * created once and reused by every call.
 */
package com.telsaria.taxi.mobile.driver.core.utils

import android.util.Base64

import com.telsaria.taxi.mobile.driver.db.data.CreditCard

import java.math.BigInteger
import java.security.KeyFactory
import java.security.SecureRandom
import java.security.spec.RSAPublicKeySpec
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec

import org.json.JSONException
import org.json.JSONObject

class AdyenUtils constructor(publicKeyString: String) {
    private val srandom: SecureRandom = SecureRandom()
    private val aesCipher: Cipher
    private val rsaCipher: Cipher

    /**
     * Returns null when JSONObject rejects a value. The timestamp is formatted in UTC, and the
     * two-digit expiry year gets a century prefix, so 27 becomes 2027.
     */
    private fun creditCardToJson(creditCard: CreditCard): String? {
        val simpleDateFormat = SimpleDateFormat(
            "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
            Locale.US
        )
        simpleDateFormat.timeZone = TimeZone.getTimeZone("UTC")
        try {
            val jsonObject = JSONObject()
            jsonObject.put("generationtime", simpleDateFormat.format(Date()))
            jsonObject.put("number", creditCard.number)
            jsonObject.put("holderName", creditCard.holderName)
            jsonObject.put("cvc", creditCard.securityNumber)
            jsonObject.put("expiryMonth", creditCard.expiryMonth)
            jsonObject.put("expiryYear", "20" + creditCard.expiryYear)
            return jsonObject.toString()
        } catch (e: JSONException) {
            return null
        }
    }

    private fun generateAESKey(keySize: Int): SecretKey {
        val keyGenerator = KeyGenerator.getInstance("AES")
        keyGenerator.init(keySize)
        return keyGenerator.generateKey()
    }

    @Synchronized
    private fun generateIV(ivSize: Int): ByteArray {
        val iv = ByteArray(ivSize)
        srandom.nextBytes(iv)
        return iv
    }

    fun encrypt(creditCard: CreditCard): String? {
        val json = creditCardToJson(creditCard)
        if (json.isNullOrEmpty()) return null
        val aesKey = generateAESKey(256)
        val iv = generateIV(12)
        // Mode 1 is Cipher.ENCRYPT_MODE. A new key and IV are drawn on each call, so encrypting
        // the same card twice gives different output.
        aesCipher.init(1, aesKey, IvParameterSpec(iv))
        val doFinal: ByteArray =
            aesCipher.doFinal(json.toByteArray())
        // The layout is the 12 IV bytes followed by the ciphertext, so 100 ciphertext bytes give a
        // 112-byte array. Flag 2 below is Base64.NO_WRAP, which keeps each encoded part on one
        // line.
        val ivAndCipherText = ByteArray(iv.size + doFinal.size)
        System.arraycopy(iv, 0, ivAndCipherText, 0, iv.size)
        System.arraycopy(doFinal, 0, ivAndCipherText, iv.size, doFinal.size)
        // prefix + version, then the RSA-encrypted AES key, then IV followed by the ciphertext
        return "adyenan0_1_1$" + Base64.encodeToString(
            rsaCipher.doFinal(
                aesKey.getEncoded()
            ), 2
        ) + "$" + Base64.encodeToString(ivAndCipherText, 2)
    }

    companion object {
        const val ALGORITHM_NAME = "ADYEN"
        private const val PREFIX = "adyenan"
        private const val VERSION = "0_1_1"
        private const val SEPARATOR = "$"
    }

    init {
        // The key string holds a hex exponent and a hex modulus separated by '|', exponent first.
        // Fewer than two parts throws ArrayIndexOutOfBoundsException, and non-hex text throws
        // NumberFormatException.
        val keyParts = publicKeyString.split("|").toTypedArray()
        val keyFactory = KeyFactory.getInstance("RSA")
        val modulus = BigInteger(keyParts[1].lowercase(Locale.getDefault()), 16)
        val exponent = BigInteger(keyParts[0].lowercase(Locale.getDefault()), 16)
        val publicKey = keyFactory.generatePublic(RSAPublicKeySpec(modulus, exponent))
        aesCipher = Cipher.getInstance("AES/CCM/NoPadding")
        rsaCipher = Cipher.getInstance("RSA/None/PKCS1Padding")
        rsaCipher.init(1, publicKey)
    }
}
